/*
 * Converts between UTC and local time strings in the pattern yyyy-MM-dd HH:mm:ss and turns a UTC
 * timestamp into a short relative label. getCommentTime parses the UTC text and compares the local
 * calendar fields of that time with those of the current time. For anything before yesterday, or
 * in another month or year, it falls back to utc2Local.
 */
package com.jalnenia.dar.garsarel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

  private static final String    TAG = "TimeUtil";

  // 本地时间转UTC时间
  public static String local2UTC() {
    // Formats the current instant in the GMT zone, which gives UTC wall-clock text.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    sdf.setTimeZone(TimeZone.getTimeZone("gmt"));

    return sdf.format(new Date());
  }

  // UTC时间转本地时间
  public static String utc2Local(String utcTime) {

    SimpleDateFormat UTCFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    UTCFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    Date utcDate = null;
    try {
      utcDate = UTCFormat.parse(utcTime);
    } catch (ParseException e) {
      e.printStackTrace();
      // Input that cannot be parsed is returned unchanged instead of throwing.
      return utcTime;
    }
    // No zone is set, so this formatter uses the device's default zone: 10:00 UTC prints as 18:00
    // on a device at UTC+8.
    SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String localTime = localDateFormat.format(utcDate.getTime());
    LogUtils.d(TAG, "localTime = " + localTime);

    return localTime;

  }

  /**
   * 通过比较当前时间与UTC时间在取值之差获得评论时间的字符串
   *
   * @param utcTime UTC时间
   * @return 评论的时间串
   * @throws ParseException
   */
  public static String getCommentTime(String utcTime)
      throws ParseException {

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH" + ":mm:ss");
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    // utcTime 时间戳
    long timeStamp = sdf.parse(utcTime).getTime();

    // 当前时间
    Calendar calender = Calendar.getInstance();
    int currentYear = calender.get(Calendar.YEAR);
    int currentMonth = calender.get(Calendar.MONTH);
    int currentDay = calender.get(Calendar.DAY_OF_MONTH);
    int currentHour = calender.get(Calendar.HOUR_OF_DAY);
    int currentMinute = calender.get(Calendar.MINUTE);

    // 评论时间
    calender.setTime(new Date(timeStamp));
    int year = calender.get(Calendar.YEAR);
    int month = calender.get(Calendar.MONTH);
    int day = calender.get(Calendar.DAY_OF_MONTH);
    int hour = calender.get(Calendar.HOUR_OF_DAY);
    int minute = calender.get(Calendar.MINUTE);

    // 计算时间
    int dayOffset = currentDay - day;
    int hourOffset = currentHour - hour;
    int minuteOffset = currentMinute - minute;

    if (currentYear - year == 0 && currentMonth - month == 0) {
      if (dayOffset == 0) {
        if (hourOffset == 0) {

          if (minuteOffset == 0) {
            return "刚刚";
          } else {
            return minuteOffset + "分钟前";
          }

        } else {

          return hourOffset + "小时前";

        }

      } else if (dayOffset == 1) {

        return "昨天";

      } else {

        return utc2Local(utcTime);

      }

    } else {

      return utc2Local(utcTime);

    }
  }

  /**
   * Unlike utc2Local, this throws ParseException on bad input instead of returning a fallback.
   */
  public static long utcSring2Millis(String utcTime)
      throws ParseException {
    SimpleDateFormat UTCFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    UTCFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    return UTCFormat.parse(utcTime).getTime();
  }

}
