/*
 * Starts navigation in an external map app or in a browser page by building a URI from the
 * caller's values and firing an intent. Each method works alone: two build app-specific URIs and
 * one fills a web URL template. Only the place names in the web variant are encoded; every other
 * value goes in as given.
 */
package com.jalnenia.dar.garsarel.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URISyntaxException;

public class NaviUtil {

  public static void goToBaiduNaviActivity(Context                          context,
                                           String                           destination,
                                           String                           mode,
                                           String                           region,
                                           String                           origin_region,
                                           String                           destination_region,
                                           String                           coord_type,
                                           String                           zoom,
                                           String                           src) {

    // destination, mode and src are always appended, even when empty or null. region,
    // origin_region, destination_region, coord_type and zoom are appended only when non-empty.
    // Nothing is URL-encoded, so callers must pass text that is valid in a query string.
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("intent://map/direction?origin=");
    stringBuffer.append("&destination=");
    stringBuffer.append(destination);
    stringBuffer.append("&mode=");
    stringBuffer.append(mode);
    if (!TextUtils.isEmpty(region)) {
      stringBuffer.append("&region=");
      stringBuffer.append(region);
    }
    if (!TextUtils.isEmpty(origin_region)) {
      stringBuffer.append("&origin_region=");
      stringBuffer.append(origin_region);
    }
    if (!TextUtils.isEmpty(destination_region)) {
      stringBuffer.append("&destination_region=");
      stringBuffer.append(destination_region);
    }
    if (!TextUtils.isEmpty(coord_type)) {
      stringBuffer.append("&coord_type=");
      stringBuffer.append(coord_type);
    }
    if (!TextUtils.isEmpty(zoom)) {
      stringBuffer.append("&zoom=");
      stringBuffer.append(zoom);
    }
    stringBuffer.append("&src=");
    stringBuffer.append(src);
    // The #Intent;...;end fragment is the platform's intent URI form: Intent.getIntent reads the
    // scheme and the target package from it, so the intent goes only to that package.
    stringBuffer.append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

    String url = stringBuffer.toString();

    // Only URI syntax errors are caught and printed; if no installed app can handle the intent,
    // startActivity throws to the caller.
    try {
      context.startActivity(Intent.getIntent(url));
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
  }

  public static void goToAutoNaviActivity(Context                           context,
                                          String                            sourceApplication,
                                          double                            dlat,
                                          double                            dlon,
                                          String                            dname,
                                          String                            dev,
                                          String                            t) {

    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("androidamap://route?");
    // Coordinates are appended as Java's default double text, so 39.9 becomes "39.9"; dname, dev
    // and t are inserted raw.
    stringBuffer.append("sourceApplication=")
                .append(sourceApplication)
                .append("&dlat=")
                .append(dlat)
                .append("&dlon=")
                .append(dlon)
                .append("&dname=")
                .append(dname)
                .append("&dev=")
                .append(dev)
                .append("&t=")
                .append(t);

    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
    // Setting the package sends the view intent only to that app instead of to any handler of the
    // scheme.
    intent.setPackage("com.autonavi.minimap");
    context.startActivity(intent);
  }

  public static void goToWebBaiduNavi(Context                           context,
                                      String                            originLat,
                                      String                            originLng,
                                      String                            origin,
                                      String                            destinationLat,
                                      String                            destinationLng,
                                      String                            destination,
                                      String                            region,
                                      String                            src,
                                      String                            coord_type) {

    // The numbered specifiers place each argument by position; mode=driving and output=html are
    // fixed.
    String format = "http://api.map.baidu.com/direction?origin=latlng:%1$s,%2$s|name:%3$s" +
                    "&destination=latlng:%4$s,%5$s|name:%6$s&mode=driving" +
                    "&region=%7$s&output=html&src=%8$s&coord_type=%9$s";

    // Only the two place names go through Uri.encode, so a name like "A B" becomes "A%20B";
    // coordinates, region, src and coord_type are inserted as given.
    String url = String.format(format,
                               originLat,
                               originLng,
                               Uri.encode(origin),
                               destinationLat,
                               destinationLng,
                               Uri.encode(destination),
                               region,
                               src,
                               coord_type);

    try {
      context.startActivity(Intent.getIntent(url));
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
  }
}
