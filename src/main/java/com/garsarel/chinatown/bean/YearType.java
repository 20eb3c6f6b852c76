/*
 * Describes a category of year content by its type key and holds the icon and name resources
 * looked up from two static tables keyed by the same eight types. The constructor does both
 * lookups once; the getters return the stored ids, and the setters can replace them afterwards.
 * getTypeNameRes does the name lookup alone without creating an object.
 */
package com.garsarel.chinatown.bean;

import com.garsarel.chinatown.R;

import java.util.HashMap;
import java.util.Map;

public class YearType
{
	public static final String TYPE_FOOD = "food";
	public static final String TYPE_ACTIVITY = "activity";
	public static final String TYPE_SHOPPING = "shopping";
	public static final String TYPE_SHOW = "show";
	public static final String TYPE_COMMUNICATE = "communicate";
	public static final String TYPE_CASUAL = "casual";
	public static final String TYPE_ROUTE = "route";
	public static final String TYPE_FEATURED = "featured";
	/**
	 * The food through casual keys map to drawable resources, while route and featured map to
	 * mipmap images.
	 */
	private static final Map<String, Integer> TYPE_ICON_RES_MAP = new HashMap<String, Integer>()
	{
		{
			this.put( TYPE_FOOD, R.drawable.year_food_select );
			this.put( TYPE_ACTIVITY, R.drawable.year_activity_select );
			this.put( TYPE_SHOPPING, R.drawable.year_shopping_select );
			this.put( TYPE_SHOW, R.drawable.year_show_select );
			this.put( TYPE_COMMUNICATE, R.drawable.year_communicate_select );
			this.put( TYPE_CASUAL, R.drawable.year_casual_select );
			this.put( TYPE_ROUTE, R.mipmap.year_type_route_default );
			this.put( TYPE_FEATURED, R.mipmap.year_type_featured_default );
		}
	};
	private static final Map<String, Integer> TYPE_NAME_RES_MAP = new HashMap<String, Integer>()
	{
		{
			this.put( TYPE_FOOD, R.string.year_food_name );
			this.put( TYPE_ACTIVITY, R.string.year_activity_name );
			this.put( TYPE_SHOPPING, R.string.year_shopping_name );
			this.put( TYPE_SHOW, R.string.year_show_name );
			this.put( TYPE_COMMUNICATE, R.string.year_communicate_name );
			this.put( TYPE_CASUAL, R.string.year_casual_name );
			this.put( TYPE_ROUTE, R.string.year_route_name );
			this.put( TYPE_FEATURED, R.string.year_featured_name );
		}
	};
	private String type;
	private int iconRes;
	private int nameRes;

	public YearType( String type )
	{
		this.type = type;
		// The type must be one of the eight keys; otherwise get returns null, and unboxing it into
		// the int field throws a NullPointerException.
		this.iconRes = TYPE_ICON_RES_MAP.get( type );
		this.nameRes = TYPE_NAME_RES_MAP.get( type );
	}

	public String getType()
	{
		// A null type is returned as an empty string.
		return type == null ? "" : type;
	}

	public void setType( String type )
	{
		this.type = type;
	}

	public int getIconRes()
	{
		return iconRes;
	}

	public void setIconRes( int iconRes )
	{
		this.iconRes = iconRes;
	}

	public int getNameRes()
	{
		return nameRes;
	}

	public void setNameRes( int nameRes )
	{
		this.nameRes = nameRes;
	}

	public static int getTypeNameRes( String type )
	{
		// Same precondition as the constructor: for an unknown type the lookup returns null, and
		// unboxing it for the int return throws a NullPointerException.
		return TYPE_NAME_RES_MAP.get( type );
	}

}
