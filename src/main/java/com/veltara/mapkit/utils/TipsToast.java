/*
 * Shows a short, centered toast built from a custom layout that holds an icon and a text resource.
 */
package com.veltara.mapkit.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltara.mapkit.R;

/**
 * A short toast with an icon (success, warning or error) beside the text.
 */
public class TipsToast {

    public static void showTips(Context context, int iconRes, int textRes) {
        // makeText sets the duration; its default view is replaced below by the custom one.
        Toast toast = Toast.makeText(context, textRes, Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(context).inflate(R.layout.mapkit_tips_toast, null);
        ((ImageView) view.findViewById(R.id.iv_tips_icon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.tv_tips_text)).setText(textRes);
        toast.setView(view);
        // Centered with no offset, instead of the default position near the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
