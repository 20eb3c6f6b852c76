/*
 * Singleton key-value store for strings, kept in its own preferences file; setMap writes through
 * SharePreferenceUtil, which commits at once.
 */
package com.jalnenia.dar.garsarel.utils;

import android.content.Context;

public class MapSP {
  private static final String           PREFERENCE_NAME = "xtrj_map";
  private static MapSP                  mInstance;
  private SharePreferenceUtil           spUtils;

  private MapSP(Context context) {
    spUtils = new SharePreferenceUtil(context, PREFERENCE_NAME);
  }

  /**
   * The first caller's context builds the only instance and later contexts are ignored; locking on
   * the class stops two threads from creating two instances.
   */
  public static MapSP getInstance(Context context) {
    synchronized (MapSP.class) {
      if (mInstance == null) {
        mInstance = new MapSP(context);
      }
      return  mInstance;
    }
  }

  public void setMap(String key, String value) {
    spUtils.put(key, value);
  }

  /**
   * A missing key returns an empty string, so an absent key and a stored empty value look the
   * same.
   */
  public String getMap(String key) {
    return spUtils.get(key, "");
  }
}
