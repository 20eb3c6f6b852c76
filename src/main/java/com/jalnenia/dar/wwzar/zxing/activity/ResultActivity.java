/*
 * Shows a scan result: text, and optionally a decoded barcode image sized from width and height
 * extras. With no extras the layout is shown unchanged. The image gets 30dp top and 20dp side
 * margins converted to pixels.
 */
package com.jalnenia.dar.wwzar.zxing.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnenia.dar.R;

public class ResultActivity extends Activity {

    private ImageView mResultImage;
    private TextView mResultText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        Bundle extras = getIntent().getExtras();

        mResultImage = findViewById(R.id.result_image);
        mResultText = findViewById(R.id.result_text);

        if (extras != null) {
            // A missing key reads as 0, which gives the image a 0x0 size.
            int width = extras.getInt("width");
            int height = extras.getInt("height");
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(width, height);
            // applyDimension scales by display density: 30dp at density 2.0 becomes 60 pixels, and
            // the cast drops any fraction.
            lps.topMargin =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , 30, getResources().getDisplayMetrics());
            lps.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20, getResources().getDisplayMetrics());
           lps.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20, getResources().getDisplayMetrics());
           mResultImage.setLayoutParams(lps);

            String result = extras.getString("result");
            mResultText.setText(result);

            // Compressed image bytes. When they are absent the bitmap stays null and
            // setImageBitmap clears the image view.
            byte[] compressedBitmap = extras.getByteArray("barcode_bitmap");
            Bitmap bitmap = null;
                if (compressedBitmap != null) {
                bitmap = BitmapFactory.decodeByteArray(compressedBitmap, 0,
                        compressedBitmap.length, null);

                // Mutable copy:
                bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            }
            mResultImage.setImageBitmap(bitmap);
        }

    }

}
