/*
 * Singleton store for the user's profile fields, kept in their own preferences file. Each setter
 * commits one key through SharePreferenceUtil at once, and each getter reads the key back with a
 * fallback, so the values survive a process restart.
 */
package com.jalnenia.dar.garsarel.utils;

import android.content.Context;

public class UserInfoSP {

  /**
   * Each key must stay unique within this file; renaming one leaves values already saved under the
   * old key unread.
   */
  private static final String     PREFERENCE_NAME                 = "xtrj_user_info";
  private static final String     SHARED_KEY_USER_NICK_NAME       = "shared_key_user_nick_name";
  private static final String     SHARED_KEY_USER_AVATAR          = "shared_key_user_avatar";
  private static final String     SHARED_KEY_USER_TOKEN           = "shared_key_user_token";
  private static final String     SHARED_KEY_USER_ID              = "shared_key_user_ID";
  private static final String     SHARED_KEY_USER_MOBILE          = "shared_key_user_mobile";
  private static final String     SHARED_KEY_USER_ID_CARD         = "shared_key_user_id_card";
  private static final String     SHARED_KEY_USER_BIRTHDAY        = "shared_key_user_birthday";
  private static final String     SHARED_KEY_USER_ADDRESS         = "shared_key_user_address";

  private static  UserInfoSP mInstance;
  private         SharePreferenceUtil spUtils;

  private UserInfoSP(Context context) {
    spUtils = new SharePreferenceUtil(context, PREFERENCE_NAME);
  }

  /**
   * The first context passed builds the only instance and later contexts are ignored; the class
   * lock stops concurrent callers from creating two instances.
   */
  public static UserInfoSP getInstance(Context context) {
    synchronized (UserInfoSP.class) {
      if (mInstance == null) {
        mInstance = new UserInfoSP(context);
      }
      return  mInstance;
    }
  }

  public void setNickName(String nickName) {
    spUtils.put(SHARED_KEY_USER_NICK_NAME, nickName);
  }

  public String getNickName() {
    return spUtils.get(SHARED_KEY_USER_NICK_NAME, "");
  }

  public void setAvatar(String avatar) {
    spUtils.put(SHARED_KEY_USER_AVATAR, avatar);
  }

  public String getAvatar() {
    return spUtils.get(SHARED_KEY_USER_AVATAR, "");
  }

  public void setToken(String token) {
    spUtils.put(SHARED_KEY_USER_TOKEN, token);
  }

  public String getToken() {
    return spUtils.get(SHARED_KEY_USER_TOKEN, "");
  }

  /**
   * The id is stored as an int, unlike the other fields, which are strings.
   */
  public void setId(int id) {
    spUtils.put(SHARED_KEY_USER_ID, id);
  }

  /**
   * -1 means no id has been saved; the string getters return an empty string for the same case.
   */
  public int getId() {
    return spUtils.get(SHARED_KEY_USER_ID, -1);
  }

  public void setMobile(String mobile) {
    spUtils.put(SHARED_KEY_USER_MOBILE, mobile);
  }

  public String getMobile() {
    return spUtils.get(SHARED_KEY_USER_MOBILE, "");
  }

  public void setIdCard(String idCard) {
    spUtils.put(SHARED_KEY_USER_ID_CARD, idCard);
  }

  public String getIdCard() {
    return spUtils.get(SHARED_KEY_USER_ID_CARD, "");
  }

  public void setBirthday(String birthday) {
    spUtils.put(SHARED_KEY_USER_BIRTHDAY, birthday);
  }

  public String getBirthday() {
    return spUtils.get(SHARED_KEY_USER_BIRTHDAY, "");
  }

  public void setAddress(String address) {
    spUtils.put(SHARED_KEY_USER_ADDRESS, address);
  }

  public String getAddress() {
    return spUtils.get(SHARED_KEY_USER_ADDRESS, "");
  }
}
