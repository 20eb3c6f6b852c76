/*
 * Plain stand-in for AMap's 3D map SDK (com.amap.api.maps), which needs native code and cannot run on
 * the JVM. Only the members the app calls; the map draws plainly and records its camera, markers
 * and polylines.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

/**
 * The map view. It draws a plain background, the polylines and the markers in Web Mercator around
 * the camera's target (tilt and bearing are not drawn). The camera survives onSaveInstanceState /
 * onCreate.
 */
public class MapView extends View {
    private static final String STATE_CAMERA = "com.amap.api.maps.camera";

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] c = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_CAMERA);
        if (c != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4])));
        }
    }

    /**
     * Empty here, while the AMap SDK's onResume and onPause resume and pause the map's rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only clears the markers and polylines, while the SDK's onDestroy destroys the map itself.
     */
    public void onDestroy() {
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.getCameraPosition();
        outState.putDoubleArray(STATE_CAMERA, new double[]{c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
    }

    /** The point on this view: the world is 256 dp wide at zoom 0 and doubles with each level. */
    private PointF toScreen(LatLng p) {
        CameraPosition c = map.getCameraPosition();
        double world = 256 * Math.pow(2, c.zoom) * getResources().getDisplayMetrics().density;
        return new PointF((float) ((x(p) - x(c.target)) * world + getWidth() / 2f),
                (float) ((y(p) - y(c.target)) * world + getHeight() / 2f));
    }

    private static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        paint.setStyle(Paint.Style.STROKE);
        for (PolylineOptions line : map.getPolylines()) {
            path.reset();
            for (int i = 0; i < line.getPoints().size(); i++) {
                PointF s = toScreen(line.getPoints().get(i));
                if (i == 0) path.moveTo(s.x, s.y);
                else path.lineTo(s.x, s.y);
            }
            Bitmap texture = line.getCustomTexture() == null ? null : line.getCustomTexture().getBitmap(getResources());
            paint.setShader(texture == null ? null : new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            paint.setColor(0xFF1E88E5);
            paint.setStrokeWidth(line.getWidth());
            paint.setStrokeJoin(line.getLineJoinType() == PolylineOptions.LineJoinType.LineJoinRound ? Paint.Join.ROUND : Paint.Join.MITER);
            canvas.drawPath(path, paint);
        }
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        for (MarkerOptions m : map.getMarkers()) {
            PointF s = toScreen(m.getPosition());
            Bitmap icon = m.getIcon() == null ? null : m.getIcon().getBitmap(getResources());
            if (icon == null) {
                paint.setColor(0xFFE53935);
                canvas.drawCircle(s.x, s.y, 12, paint);
            } else {
                canvas.drawBitmap(icon, s.x - icon.getWidth() * m.getAnchorU(), s.y - icon.getHeight() * m.getAnchorV(), null);
            }
        }
        if (map.getUiSettings().isZoomControlsEnabled()) {
            paint.setColor(0xFF333333);
            paint.setTextSize(48);
            // The SDK shows its zoom controls as clickable buttons; here they are only painted
            // text with no touch handling.
            canvas.drawText("+  \u2212", getWidth() - 140, getHeight() - 40, paint);
        }
    }
}
