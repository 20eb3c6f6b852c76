/*
 * Maps nine integer facility categories, 0 to 8, to an icon resource and a name resource through
 * two static tables. Callers can look up one resource with the static helpers, which return -1 for
 * an unknown category. They can also build an instance, which reads both resources once in the
 * constructor and exposes them through getters. Instances have no setters, so type, name and icon
 * stay as they were at construction.
 */
package com.jalnenia.dar.garsarel.bean;

import com.jalnenia.dar.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FacilityType implements Serializable{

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
     * Category to icon lookup, filled once in an instance initializer. Its keys must match those
     * of moreTextMap so that the constructor finds both.
     */
    private static final Map<Integer,Integer> moreIconMap = new HashMap<Integer, Integer>(){
        {
            put(FACILITY_CATEGORY_1,R.mipmap.more_type_1);
            put(FACILITY_CATEGORY_2,R.mipmap.more_type_2);
            put(FACILITY_CATEGORY_3,R.mipmap.more_type_3);
            put(FACILITY_CATEGORY_4,R.mipmap.more_type_4);
            put(FACILITY_CATEGORY_5,R.mipmap.more_type_5);
            put(FACILITY_CATEGORY_6,R.mipmap.more_type_6);
            put(FACILITY_CATEGORY_7,R.mipmap.more_type_7);
            put(FACILITY_CATEGORY_8,R.mipmap.more_type_8);
            put(FACILITY_CATEGORY_9,R.mipmap.more_type_9);
        }
    };


    private static final Map<Integer,Integer> moreTextMap = new HashMap<Integer, Integer>(){
        {
            put(FACILITY_CATEGORY_1,R.string.text_more_type_1);
            put(FACILITY_CATEGORY_2,R.string.text_more_type_2);
            put(FACILITY_CATEGORY_3,R.string.text_more_type_3);
            put(FACILITY_CATEGORY_4,R.string.text_more_type_4);
            put(FACILITY_CATEGORY_5,R.string.text_more_type_5);
            put(FACILITY_CATEGORY_6,R.string.text_more_type_6);
            put(FACILITY_CATEGORY_7,R.string.text_more_type_7);
            put(FACILITY_CATEGORY_8,R.string.text_more_type_8);
            put(FACILITY_CATEGORY_9,R.string.text_more_type_9);
        }
    };

    /**
     * Example: 8 gives R.mipmap.more_type_9, while 9 or -3 miss the map and give -1. The check
     * comes first because unboxing a null Integer into the int result would throw.
     */
    public static int getFacilityImageRes(int facilityType){
        if (moreIconMap.get(facilityType) != null){
            return moreIconMap.get(facilityType);
        }

        return -1;
    }

    /**
     * Same lookup as getFacilityImageRes against the name table, with -1 for an unknown category.
     */
    public static int getFacilityNameRes(int facilityType){
        if (moreTextMap.get(facilityType) != null){
            return moreTextMap.get(facilityType);
        }

        return -1;
    }

    private int nameRes;
    private int iconRes;
    private int type;

    /**
     * The category must be a key in both tables, because each lookup is unboxed into an int field,
     * unlike the guarded static helpers.
     */
    public FacilityType(int type){
        this.type = type;
        this.nameRes = moreTextMap.get(type);
        this.iconRes = moreIconMap.get(type);
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }
}
