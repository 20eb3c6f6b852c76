/*
 * Shows one point of a route as its name plus one of two markers, alternating by the point's
 * index. The constructor inflates the layout and caches the three child views that setRoutePoint
 * updates.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.bean.Route;

public class RoutePointView extends FrameLayout {
    private ImageView imageView1;
    private ImageView imageView2;
    private TextView textView;

    public RoutePointView(@NonNull Context context) {
        this(context, null);
    }

    public RoutePointView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoutePointView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_route_point, this);

        imageView1 = findViewById(R.id.route_point_image_1);
        imageView2 = findViewById(R.id.route_point_image_2);
        textView = findViewById(R.id.route_point_text);
    }

    public void setRoutePoint(Route.RoutePoint point, int index) {
        textView.setText(point.getName());

        // Even indexes show the second image and odd indexes the first: index 0 shows image 2,
        // index 3 shows image 1. INVISIBLE keeps the hidden marker's space, so the text does not
        // shift between rows.
        if (index % 2 == 0) {
            imageView1.setVisibility(INVISIBLE);
            imageView2.setVisibility(VISIBLE);
        } else {
            imageView1.setVisibility(VISIBLE);
            imageView2.setVisibility(INVISIBLE);
        }
    }
}
