/*
 * Describes nine string categories, such as "food", "show" and "ar", each with an icon resource
 * and a name resource held in two static tables. The constructor resolves both resources once.
 * After that the fields can be changed independently through setters, and changing the type does
 * not refresh the resources. A static helper looks up only the name resource.
 */
package com.jalnenia.dar.garsarel.bean;

import com.jalnenia.dar.R;

import java.util.HashMap;
import java.util.Map;

public class YearType {

    public static final String TYPE_FOOD = "food";
    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_SHOPPING = "shopping";
    public static final String TYPE_SHOW = "show";
    public static final String TYPE_COMMUNICATE = "communicate";
    public static final String TYPE_CASUAL = "free";
    public static final String TYPE_ROUTE = "route";
    public static final String TYPE_AR = "ar";
    public static final String TYPE_FEATURED = "featured";


    /**
     * The first six types map to drawable resources and the last three to mipmap images. Both
     * kinds are stored as plain int resource ids.
     */
    private static final Map<String,Integer> TYPE_ICON_RES_MAP = new HashMap<String, Integer>(){
        {
            put(TYPE_FOOD, R.drawable.year_food_select);
            put(TYPE_ACTIVITY,R.drawable.year_activity_select);
            put(TYPE_SHOPPING,R.drawable.year_shopping_select);
            put(TYPE_SHOW,R.drawable.year_show_select);
            put(TYPE_COMMUNICATE,R.drawable.year_communicate_select);
            put(TYPE_CASUAL,R.drawable.year_casual_select);
            put(TYPE_ROUTE,R.mipmap.year_type_route_default);
            put(TYPE_AR,R.mipmap.year_type_ar_default);
            put(TYPE_FEATURED,R.mipmap.year_type_featured_default);
        }
    };

    private static final Map<String,Integer> TYPE_NAME_RES_MAP = new HashMap<String, Integer>(){
        {
            put(TYPE_FOOD, R.string.year_food_name);
            put(TYPE_ACTIVITY,R.string.year_activity_name);
            put(TYPE_SHOPPING,R.string.year_shopping_name);
            put(TYPE_SHOW,R.string.year_show_name);
            put(TYPE_COMMUNICATE,R.string.year_communicate_name);
            put(TYPE_CASUAL,R.string.year_casual_name);
            put(TYPE_ROUTE,R.string.year_route_name);
            put(TYPE_AR,R.string.year_ar_name);
            put(TYPE_FEATURED,R.string.year_featured_name);
        }
    };


    private String type;
    private int iconRes;
    private int nameRes;

    /**
     * The type must be a key in both tables, because each lookup is unboxed into an int. For
     * example, "free" resolves to year_casual_select and year_casual_name, while an unlisted
     * string cannot be unboxed.
     */
    public YearType(String type){
        this.type = type;
        this.iconRes = TYPE_ICON_RES_MAP.get(type);
        this.nameRes = TYPE_NAME_RES_MAP.get(type);
    }

    /**
     * Null becomes an empty string here. This matters only after setType(null), because the
     * constructor cannot finish with a null type.
     */
    public String getType() {
        return type == null?"":type;
    }

    /**
     * Changes only the stored string; iconRes and nameRes keep the values from the constructor
     * unless they are set separately.
     */
    public void setType(String type) {
        this.type = type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    /**
     * Unboxes the lookup like the constructor, so the argument must be one of the nine type
     * strings.
     */
    public static int getTypeNameRes(String type){
        return TYPE_NAME_RES_MAP.get(type);
    }
}
