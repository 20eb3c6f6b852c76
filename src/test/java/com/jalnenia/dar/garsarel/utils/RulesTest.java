/*
 * Checks the rules other code relies on: IdCardVerification and MobileUtils on accepted and
 * rejected inputs, the way AreasMap turns a GPS pair into a view point, and how a screen's
 * errorResponse reacts to server error codes. Both map tests start from loadedMap, which measures
 * and lays out a MapView over a generated PNG and waits for it before any point is placed or any
 * spot is drawn.
 */
package com.jalnenia.dar.garsarel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnenia.dar.garsarel.CityTourTestBase;
import com.jalnenia.dar.garsarel.bean.AreaInfo;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.ui.login.LoginActivity;
import com.jalnenia.dar.garsarel.ui.widget.map.AreasMap;
import com.jalnenia.dar.garsarel.ui.widget.map.MapView;
import com.jalnenia.dar.garsarel.ui.setting.EditUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

/** The rules the jobs rest on: ID card and mobile checks, and the screens' handling of error codes. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void idCardNumbers() throws Exception {
        // An 18-digit number with an X check character passes.
        assertTrue(IdCardVerification.IDCardValidate("11010519491231002X"));
        assertTrue(IdCardVerification.IDCardValidate("110105491231002"));       // 15 digits
        assertFalse(IdCardVerification.IDCardValidate("110105194912310021"));   // check digit
        assertFalse(IdCardVerification.IDCardValidate("99010519491231002X"));   // no such province
        assertFalse(IdCardVerification.IDCardValidate("11010520991231002X"));   // born in the future
        assertFalse(IdCardVerification.IDCardValidate("1101051949123100"));     // 16 digits
        try {
            // An impossible date makes IDCardValidate throw ParseException rather than return
            // false, so callers have to handle both outcomes.
            IdCardVerification.IDCardValidate("110105194902301235");            // 30 February
            fail();
        } catch (ParseException expected) {
        }
    }

    @Test
    public void mobileNumbers() {
        assertTrue(MobileUtils.checkMobile("13812345678"));
        // The second digit 2 is refused, as are a 10-digit number and a number with a country
        // prefix.
        assertFalse(MobileUtils.checkMobile("12812345678"));
        assertFalse(MobileUtils.checkMobile("1381234567"));
        assertFalse(MobileUtils.checkMobile("+8613812345678"));
    }

    /** A 400x200 map view showing a 2000x1000 picture of the area 120-121 E, 29-30 N. */
    private static MapView loadedMap() throws Exception {
        // The PNG is blank; only its 2000x1000 size matters for placing points.
        File png = File.createTempFile("map", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MapView view = new MapView(RuntimeEnvironment.getApplication());
        // The view needs a measured size and a layout before sourceToViewCoord can map picture
        // pixels to view points.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 200);
        AreasMap map = view.getAreasMap();
        map.setMapData(new Gson().fromJson("{\"xmin_ymin\":[120.0,29.0],\"xmax_ymax\":[121.0,30.0]}", AreaInfo.class));
        map.setMapFile(png);
        // The picture is decoded asynchronously, so the view is awaited before it is returned.
        CityTourTestBase.awaitMapImage(view);
        return view;
    }

    @Test
    public void theMapPlacesAGpsPointByTheAreasCorners() throws Exception {
        MapView view = loadedMap();
        AreasMap map = view.getAreasMap();
        // 120.75 E lies 0.75 of the way across 120-121, giving x = 0.75 × 2000 = 1500; 29.8 N lies
        // 0.2 below the top edge of 30, giving y = 0.2 × 1000 = 200.
        PointF expected = view.sourceToViewCoord(1500, 200);   // x from the left corner, y down from the top one
        PointF shown = map.showLocation(new double[]{120.75, 29.8});
        assertEquals(expected.x, shown.x, 0.01);
        assertEquals(expected.y, shown.y, 0.01);
    }

    @Test
    public void theMapDrawsNoSpotOnceTheSpotListIsEmptied() throws Exception {
        MapView view = loadedMap();
        AreasMap map = view.getAreasMap();
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        // One spot is drawn first, so the second draw runs after a spot that was shown has been
        // removed.
        map.setSpotList(Arrays.asList(new Gson().fromJson("{\"id\":1,\"name\":\"Gate\",\"gps\":[120.5,29.5]}", Spot.class)));
        view.draw(canvas);
        map.setSpotList(new ArrayList<>());
        view.draw(canvas);   // drew the removed spot's missing bitmap
    }

    @Test
    public void aScreenOpensLoginOn1007AndClosesOn4004() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class)
                .putExtra("type", EditUserInfoActivity.EDIT_TYPE_NICK_NAME);
        // The "type" extra is supplied because the screen reads it when it starts.
        EditUserInfoActivity screen = Robolectric.buildActivity(EditUserInfoActivity.class, start).setup().get();

        // Code 1003 shows its toast and returns false, and the screen stays open.
        assertFalse(screen.errorResponse(1003));
        assertEquals("验证码输入错误", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(screen.isFinishing());

        // Code 1007 returns true and starts LoginActivity; code 4004 returns true and finishes the
        // screen.
        assertTrue(screen.errorResponse(1007));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.errorResponse(4004));
        assertTrue(screen.isFinishing());
    }
}
