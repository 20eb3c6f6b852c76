/*
 * Robolectric tests that start the app from its launch intent and follow each started activity in
 * turn, asserting which class comes next and what the screens hold. A shadow of DeviceInfo fixes
 * the phone's CPU and memory. Changing the memory value per test steers the splash towards either
 * the main flow or the device check. Each screen reached is rendered into a bitmap and saved as a
 * PNG named after the activity or a given name. The click, toast and map-image helpers come from
 * the base class.
 */
package com.jalnenia.dar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalnenia.dar.garsarel.CityTourTestBase;
import com.jalnenia.dar.garsarel.ui.main.MainActivity;
import com.jalnenia.dar.garsarel.ui.splash.SplashActivity;
import com.jalnenia.dar.garsarel.ui.widget.map.MapView;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;
import com.jalnenia.dar.wwzar.project.common.util.DeviceInfo;
import com.jalnenia.dar.wwzar.ui.activity.DeviceCheckActivity;
import com.jalnenia.dar.wwzar.ui.webview.WebViewActivity;
import com.jalnenia.dar.wwzar.constants.NetUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app started as its host starts it: the manifest's launcher, with the stand-in servers up, runs
 * through the engine to the main tabs. Prints each activity reached and writes a PNG of each screen
 * to target/screens/ (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartTest.Device.class,
        instrumentedPackages = "com.jalnenia.dar.wwzar.project.common.util")
public class StartTest extends CityTourTestBase {

    /** The phone the app runs on: its CPU and memory (the host machine's would vary). */
    @Implements(DeviceInfo.class)
    public static class Device {
        /**
         * 6 GiB (6 << 30 bytes); it is static so a test can change it, which is why phone() resets
         * it before every test.
         */
        static long memory = 6L << 30;

        @Implementation
        protected static int getCPUMaxFreqKHz() {
            // 2.4 GHz, given in kHz.
            return 2400000;
        }

        @Implementation
        protected static int getNumberOfCPUCores() {
            return 8;
        }

        @Implementation
        protected static long getTotalMemory(Context context) {
            return memory;
        }
    }

    @Before
    public void phone() {
        Device.memory = 6L << 30;
        // The reported VM heap size is pinned to 512m for every test.
        ShadowSystemProperties.override("dalvik.vm.heapsize", "512m");
        // Granted up front, so permission checks along the flow pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    private static void idle(int millis) {
        // Advances the main looper's clock, running tasks posted with delays up to that many
        // milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Prints the activity and writes its screen as a PNG. */
    static <A extends Activity> A reached(A activity) throws Exception {
        return reached(activity, activity.getClass().getSimpleName());
    }

    static <A extends Activity> A reached(A activity, String name) throws Exception {
        // Lets pending layout and posted work run before the screen is captured.
        idle(50);
        View root = activity.getWindow().getDecorView();
        // The bitmap is at least 1x1, since createBitmap rejects a zero size, e.g. before the
        // decor view has been laid out; with the configured 360x640 dp at xhdpi, the full screen
        // is 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // A name used twice overwrites the earlier PNG.
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] reached " + activity.getClass().getName() + " -> " + png);
        return activity;
    }

    private static <A extends Activity> A next(Activity from, Class<A> type) throws Exception {
        // Takes the intent the previous activity started; the assertion fails if it targets the
        // wrong class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the activity from that same intent so its extras reach it, and runs it through
        // setup to the resumed state.
        return reached(Robolectric.buildActivity(type, intent).setup().get());
    }

    private SplashActivity launcher() throws Exception {
        // The intent the home screen would use, resolved from the manifest.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = reached(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
        // Gives the splash time for its delayed start of the next activity.
        idle(300);
        return splash;
    }

    @Test
    public void theLauncherRunsThroughTheEngineToTheMainTabs() throws Exception {
        SplashActivity splash = launcher();
        // With 6 GiB of memory the splash goes to the engine rather than the device check.
        UnityPlayerActivity engine = next(splash, UnityPlayerActivity.class);
        assertTrue(splash.isFinishing());   // back from the engine does not land on a spent splash
        MainActivity main = next(engine, MainActivity.class);
        ViewPager tabs = main.findViewById(R.id.vp_content);
        // Four pages; the mine button selects the last one, index 3.
        assertEquals(4, tabs.getAdapter().getCount());
        MapView map = main.findViewById(R.id.map_view);
        // Waits for the map view's image before capturing the home tab.
        awaitMapImage(map);
        reached(main, "Home");
        click(main, R.id.mine);
        assertEquals(3, tabs.getCurrentItem());
        reached(main);
    }

    @Test
    public void aPhoneWithTooLittleMemoryGetsTheDeviceCheckWhoseButtonOpensTheDevicePage() throws Exception {
        // 256 MiB, set before launch so the splash's check sees it.
        Device.memory = 256L << 20;
        SplashActivity splash = launcher();
        DeviceCheckActivity check = next(splash, DeviceCheckActivity.class);
        assertTrue(splash.isFinishing());
        click(check, R.id.confirm);
        WebViewActivity page = next(check, WebViewActivity.class);
        // The opened page receives that constant as its "url" extra.
        assertEquals(NetUrl.DEVICE_PASSED_CH, page.getIntent().getStringExtra("url"));
    }

    @Test
    public void tabsSwitchAndBackTwiceExits() throws Exception {
        // Started without an intent, directly on the main tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager tabs = main.findViewById(R.id.vp_content);
        click(main, R.id.year);
        assertEquals(1, tabs.getCurrentItem());
        click(main, R.id.shop);
        assertEquals(2, tabs.getCurrentItem());
        click(main, R.id.home);
        assertEquals(0, tabs.getCurrentItem());
        main.onBackPressed();
        // The first back press only shows a toast and keeps the activity; the second finishes it.
        assertEquals("再按一次退出", toast());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
