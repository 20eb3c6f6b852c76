/*
 * Holds the data for one area: its id, name, a map reference with its hash, the map's size and two
 * coordinate lists. It is a plain bean of getters and setters whose field names keep their
 * underscore form; it extends BaseResponse and implements Serializable.
 */
package com.garsarel.chinatown.bean;

import com.garsarel.chinatown.network.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class AreaInfo extends BaseResponse implements Serializable
{
	private int id;
	private String name;
	private String map;
	private String map_md5;
	/**
	 * Height and width are stored as strings, so callers must parse them before doing any
	 * arithmetic.
	 */
	private String map_height;
	private String map_width;
	private List<Double> xmin_ymin;
	private List<Double> xmax_ymax;

	public int getId()
	{
		return id;
	}

	public void setId( int id )
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public String getMap()
	{
		return map;
	}

	public void setMap( String map )
	{
		this.map = map;
	}

	public String getMap_md5()
	{
		// Returns an empty string instead of null, so callers can compare the hash without a null
		// check.
		if( map_md5 == null ) return "";
		return map_md5;
	}

	public void setMap_md5( String map_md5 )
	{
		this.map_md5 = map_md5;
	}

	public String getMap_height()
	{
		return map_height;
	}

	public void setMap_height( String map_height )
	{
		this.map_height = map_height;
	}

	public String getMap_width()
	{
		return map_width;
	}

	public void setMap_width( String map_width )
	{
		this.map_width = map_width;
	}

	public List<Double> getXmin_ymin()
	{
		return xmin_ymin;
	}

	public void setXmin_ymin( List<Double> xmin_ymin )
	{
		this.xmin_ymin = xmin_ymin;
	}

	public List<Double> getXmax_ymax()
	{
		return xmax_ymax;
	}

	public void setXmax_ymax( List<Double> xmax_ymax )
	{
		this.xmax_ymax = xmax_ymax;
	}
}
