/*
 * Maps nine facility category numbers, 0 to 8, to a string resource and an icon resource through
 * two fixed lookup tables. The constructor resolves both resources once from the category, and the
 * getters then return them without further lookups. No setters are present, so an instance does
 * not change after construction.
 */
package com.garsarel.chinatown.bean;

import com.garsarel.chinatown.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FacilityType implements Serializable
{
	public static final int FACILITY_CATEGORY_1 = 0;
	public static final int FACILITY_CATEGORY_2 = 1;
	public static final int FACILITY_CATEGORY_3 = 2;
	public static final int FACILITY_CATEGORY_4 = 3;
	public static final int FACILITY_CATEGORY_5 = 4;
	public static final int FACILITY_CATEGORY_6 = 5;
	public static final int FACILITY_CATEGORY_7 = 6;
	public static final int FACILITY_CATEGORY_8 = 7;
	public static final int FACILITY_CATEGORY_9 = 8;

	/**
	 * Both tables are filled once in static anonymous-subclass initializers and use the same nine
	 * keys, so a category found in one table is also found in the other.
	 */
	private static final Map<Integer, Integer> moreTextMap = new HashMap<Integer, Integer>()
	{
		{
			this.put( FACILITY_CATEGORY_1, R.string.text_more_type_1 );
			this.put( FACILITY_CATEGORY_2, R.string.text_more_type_2 );
			this.put( FACILITY_CATEGORY_3, R.string.text_more_type_3 );
			this.put( FACILITY_CATEGORY_4, R.string.text_more_type_4 );
			this.put( FACILITY_CATEGORY_5, R.string.text_more_type_5 );
			this.put( FACILITY_CATEGORY_6, R.string.text_more_type_6 );
			this.put( FACILITY_CATEGORY_7, R.string.text_more_type_7 );
			this.put( FACILITY_CATEGORY_8, R.string.text_more_type_8 );
			this.put( FACILITY_CATEGORY_9, R.string.text_more_type_9 );
		}
	};

	private static final Map<Integer, Integer> moreIconMap = new HashMap<Integer, Integer>()
	{
		{
			this.put( FACILITY_CATEGORY_1, R.mipmap.more_type_1 );
			this.put( FACILITY_CATEGORY_2, R.mipmap.more_type_2 );
			this.put( FACILITY_CATEGORY_3, R.mipmap.more_type_3 );
			this.put( FACILITY_CATEGORY_4, R.mipmap.more_type_4 );
			this.put( FACILITY_CATEGORY_5, R.mipmap.more_type_5 );
			this.put( FACILITY_CATEGORY_6, R.mipmap.more_type_6 );
			this.put( FACILITY_CATEGORY_7, R.mipmap.more_type_7 );
			this.put( FACILITY_CATEGORY_8, R.mipmap.more_type_8 );
			this.put( FACILITY_CATEGORY_9, R.mipmap.more_type_9 );
		}
	};
	private int type;
	private int nameRes;
	private int iconRes;

	public FacilityType( int type )
	{
		this.type = type;
		// The category must be one of the nine constants: for any other value get returns null,
		// and unboxing it into the int field throws a NullPointerException, so no object is
		// created.
		this.nameRes = moreTextMap.get( type );
		this.iconRes = moreIconMap.get( type );
	}

	public int getNameRes()
	{
		return nameRes;
	}

	public int getType()
	{
		return type;
	}

	public int getIconRes()
	{
		return iconRes;
	}

}
