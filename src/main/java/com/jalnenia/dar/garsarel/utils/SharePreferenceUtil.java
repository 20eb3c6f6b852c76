/*
 * Thin typed wrapper over one private SharedPreferences file. Each put writes a single key through
 * the editor made in the constructor and commits at once, and each get reads the key back with a
 * fallback given by the caller.
 */
package com.jalnenia.dar.garsarel.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharePreferenceUtil {
  private SharedPreferences          mSharedPreferences;
  /**
   * Reused by every put; since each put commits before returning, the change is stored by the time
   * the call ends.
   */
  private SharedPreferences.Editor   editor;

  @SuppressLint("CommitPrefEdits")
  public SharePreferenceUtil(Context context, String fileName) {
    mSharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    editor = mSharedPreferences.edit();
  }

  /**
   * Despite its name, defaultValue is the value that gets stored; commit writes synchronously on
   * the calling thread.
   */
  public void put(String key, int defaultValue) {
    editor.putInt(key, defaultValue);
    editor.commit();
  }

  public int get(String key, int defaultValue) {
    return mSharedPreferences.getInt(key, defaultValue);
  }

  public void put(String key, float defaultValue) {
    editor.putFloat(key, defaultValue);
    editor.commit();
  }

  public float get(String key, float defaultValue) {
    return mSharedPreferences.getFloat(key, defaultValue);
  }

  public void put(String key, long defaultValue) {
    editor.putLong(key, defaultValue);
    editor.commit();
  }

  public long get(String key, long defaultValue) {
    return mSharedPreferences.getLong(key, defaultValue);
  }

  public void put(String key, Set<String> defaultValue) {
    editor.putStringSet(key, defaultValue);
    editor.commit();
  }

  public Set<String> get(String key, Set<String> defaultValue) {
    return mSharedPreferences.getStringSet(key, defaultValue);
  }

  public void put(String key, String defaultValue) {
    editor.putString(key, defaultValue);
    editor.commit();
  }

  public String get(String key, String defaultValue) {
    return mSharedPreferences.getString(key, defaultValue);
  }
}
