package com.veltara.mapkit.utils;

public class DIYMath {

    /**
     * The smallest whole number not below the value, e.g. 0.3 → 1, 2.0 → 2.
     */
    public static int ceil(float value) {
        return (int) Math.ceil(value);
    }
}
