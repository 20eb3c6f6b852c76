/*
 * Draws a navigation path as straight segments over a MapView, through a Drawable added to the
 * view's overlay whose draw callback hands the canvas to drawPath. The setters change the paint or
 * the stored point list and then invalidate the map, which makes the overlay redraw with the new
 * state.
 */
package com.veltara.mapkit;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.rtm.core.model.NavigatePoint;
import com.rtm.frm.nmap.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer over the map that joins the points of a path with straight lines, on the floor the map
 * shows. It draws in the map view's overlay, so it follows every pan and zoom of the map.
 */
public class StraightLineLayer {
    private final MapView mapView;
    private final List<NavigatePoint> path = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public StraightLineLayer(MapView mapView) {
        this.mapView = mapView;
        // Stroke widths are given in dp and multiplied by this; the default width is 1 dp.
        density = mapView.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(density);
        mapView.getOverlay().add(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                drawPath(canvas);
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                // setAlpha and setColorFilter do nothing; the paint's own color decides what is
                // drawn.
                return PixelFormat.TRANSLUCENT;
            }
        });
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        mapView.invalidate();
    }

    /**
     * Width in dp.
     */
    public void setLineWidth(int width) {
        // E.g. width 3 on a density-2 screen gives a 6 px stroke.
        paint.setStrokeWidth(width * density);
        mapView.invalidate();
    }

    public void setPath(List<NavigatePoint> points) {
        path.clear();
        if (points != null) {
            // The points are copied, so later changes to the caller's list do not alter the line;
            // null just clears it.
            path.addAll(points);
        }
        mapView.invalidate();
    }

    public void clearLayer() {
        path.clear();
        mapView.invalidate();
    }

    private void drawPath(Canvas canvas) {
        String floor = mapView.getCurrentFloor();
        for (int i = 0; i + 1 < path.size(); i++) {
            NavigatePoint a = path.get(i), b = path.get(i + 1);
            // A segment is drawn only when both of its ends lie on the current floor; for points
            // on F1, F1, F2, only the first segment shows on F1 and none shows on F2.
            if (floor.equals(a.getFloor()) && floor.equals(b.getFloor())) {
                // Map coordinates are converted to screen pixels on every draw, using the map's
                // transform at that moment.
                PointF pa = mapView.toScreenPoint(a.getX(), a.getY());
                PointF pb = mapView.toScreenPoint(b.getX(), b.getY());
                canvas.drawLine(pa.x, pa.y, pb.x, pb.y, paint);
            }
        }
    }
}
