/*
 * Tests the AR engine screen, UnityPlayerActivity, by opening a project from MainActivity through
 * NativeUnityBridge and then feeding the JSON callbacks the engine would send into
 * NativeUnityBridge.commonCallback. The main looper is idled after every callback or click, so
 * work posted to the UI runs before anything is asserted. Messages the app sends back to the
 * engine are read from UnityPlayer.MESSAGES, which each test clears just before the action whose
 * message it checks. Screens the app opens are read from the intents the engine screen started.
 * openAProject resets the static dialog and the click guard first, so that each test builds a
 * fresh engine screen.
 */
package com.jalnenia.dar.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.CityTourTestBase;
import com.jalnenia.dar.garsarel.ui.main.MainActivity;
import com.jalnenia.dar.unity.activity.PreviewMediaViewActivity;
import com.jalnenia.dar.unity.view.ImitateDialog;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;
import com.jalnenia.dar.wwzar.project.library.util.SharedPreferenceUtil;
import com.jalnenia.dar.wwzar.ui.activity.VideoPlayActivity;
import com.jalnenia.dar.wwzar.ui.webview.WebViewActivity;
import com.unity3d.player.UnityPlayer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;

/** The engine's callbacks to the app, as the engine stand-in and the bridge deliver them. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest extends CityTourTestBase {
    /**
     * This is the activity that starts the engine screen, and the one the engine returns to when a
     * project closes.
     */
    private MainActivity main;
    /**
     * The engine screen is built from the intent main started, not started by Robolectric.
     */
    private UnityPlayerActivity engine;

    @Before
    public void openAProject() {
        SharedPreferenceUtil.getInstance().setString("regional_choice", "zh");
        // one engine screen per app run: its in-view dialog and ButterKnife's click guard are static
        ReflectionHelpers.setStaticField(ImitateDialog.class, "mInstance", null);
        // Clicks made through this guard turn it off, so a click from an earlier test could
        // otherwise swallow this test's first click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The permissions are granted before either activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // the Facebook SDK starts through its provider in the merged manifest, as on a phone
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.garsarel.chinatown.FacebookInitProvider");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MESSAGES is cleared after MainActivity has started, so it then holds only what opening
        // the project sends.
        UnityPlayer.MESSAGES.clear();
        NativeUnityBridge.openARProject(main, "cjstx5", "native", null);   // Year's AR entry
        // openARProject only records a started intent on main, so the intent is read back and
        // built by hand.
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<UnityPlayerActivity> c = Robolectric.buildActivity(UnityPlayerActivity.class, open).setup();
        engine = c.get();
        idle();
    }

    private static void idle() {
        // Runs every task posted to the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void call(String json) {
        NativeUnityBridge.commonCallback(json);
        idle();
    }

    /** The engine's in-view dialog (ImitateDialog) lies over the player. */
    private String dialogText(int id) {
        // The dialog is a view inside the engine's own layout, so it is found with
        // engine.findViewById and not through ShadowDialog.
        return ((TextView) engine.findViewById(id)).getText().toString();
    }

    @Test
    public void yearsArEntryOpensTheProjectWithTheLoadingOverlay() {
        assertEquals("cjstx5", engine.getIntent().getStringExtra("id"));
        // The message list is printed on failure; opening the project must have sent OpenARProject
        // to the engine.
        assertTrue(UnityPlayer.MESSAGES.toString(), UnityPlayer.MESSAGES.toString().contains("\"functionName\":\"OpenARProject\""));
        // After setup and idling, the loading overlay is hidden and the tracking tip is shown.
        assertEquals(View.GONE, engine.findViewById(R.id.loading_rl).getVisibility());
        assertEquals(engine.getString(R.string.unity_please_align_the_identification_map),
                ((TextView) engine.findViewById(R.id.tracking_tip_tv)).getText().toString());
    }

    @Test
    public void aCaptureIsPreviewedSavedAndShared() {
        // The onARFound callback comes before the capture button is pressed.
        call("{\"functionName\":\"onARFound\"}");
        engine.findViewById(R.id.circle_progress_rl).performClick();
        idle();
        Intent preview = shadowOf(engine).getNextStartedActivity();
        // A capture produces mediaType 0 and a non-empty file, and the preview then shows its
        // picture view.
        assertEquals(0, preview.getIntExtra("mediaType", -1));
        assertTrue(new File(preview.getStringExtra("mediaPath")).length() > 0);
        PreviewMediaViewActivity screen = Robolectric.buildActivity(PreviewMediaViewActivity.class, preview).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.picture).getVisibility());
        screen.findViewById(R.id.iv_save).performClick();
        idle();
        assertEquals(screen.getString(R.string.save_media), toast());
        screen.findViewById(R.id.iv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRecordingIsPreviewedAndUploadedForSharing() {
        // startREC and stopREC are called directly on the bridge; once idled, they leave a preview
        // intent with mediaType 1.
        NativeUnityBridge.startREC();
        NativeUnityBridge.stopREC();
        idle();
        Intent preview = shadowOf(engine).getNextStartedActivity();
        assertEquals(1, preview.getIntExtra("mediaType", -1));
        PreviewMediaViewActivity screen = Robolectric.buildActivity(PreviewMediaViewActivity.class, preview).setup().get();
        screen.findViewById(R.id.iv_share).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        // Sharing to WeChat uploads the recording first, so the test waits for the upload request
        // to reach the server.
        await(() -> server.last("api.ar-studio.example", "/v1/files/upload") != null);
        assertEquals("video", server.last("api.ar-studio.example", "/v1/files/upload").param("type"));
        // A check request carrying an md5 parameter was also sent to the server.
        assertNotNull(server.last("api.ar-studio.example", "/v1/files/check").param("md5"));
    }

    @Test
    public void anErrorCodeIsShownWithItsTextAndAction() {
        // Code "1" titles the in-view dialog "AR资源下载失败".
        call("{\"functionName\":\"onError\",\"code\":\"1\",\"msg\":\"TIMEOUT\"}");
        assertEquals("AR资源下载失败", dialogText(R.id.tv_title));
        UnityPlayer.MESSAGES.clear();
        engine.findViewById(R.id.tv_left).performClick();   // later: close the project
        idle();
        // The left button sends CloseProject to the engine and returns to MainActivity.
        assertTrue(UnityPlayer.MESSAGES.toString().contains("CloseProject"));
        assertEquals(MainActivity.class.getName(), shadowOf(engine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshOnTheCloudInitNetworkErrorReloadsTheProject() {
        // For code "5", the right button sends ReloadProject instead of closing the project.
        call("{\"functionName\":\"onError\",\"code\":\"5\",\"msg\":\"NETWORK_ERROR\"}");
        UnityPlayer.MESSAGES.clear();
        engine.findViewById(R.id.tv_right).performClick();
        idle();
        assertTrue(UnityPlayer.MESSAGES.toString(), UnityPlayer.MESSAGES.toString().contains("ReloadProject"));
    }

    @Test
    public void aUrlOpensInTheWebScreenAndAVideoInThePlayer() {
        // Because external is false, the URL opens in the app's WebViewActivity with isAR set.
        call("{\"functionName\":\"onOpenURL\",\"url\":\"https://www.ar-studio.example/agreement\",\"external\":false}");
        Intent web = shadowOf(engine).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.ar-studio.example/agreement", web.getStringExtra("url"));
        assertTrue(web.getBooleanExtra("isAR", false));

        call("{\"functionName\":\"onPlayVideo\",\"url\":\"https://res.ar-studio.example/v.mp4\",\"date\":\"d\",\"token\":\"t\",\"auth\":\"a\",\"loop\":true}");
        Intent video = shadowOf(engine).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        // The auth value reaches the player as the Authorization entry of the "header" map extra.
        assertEquals("a", ((HashMap<?, ?>) video.getSerializableExtra("header")).get("Authorization"));
        // Building the player from this intent checks that it starts from it without throwing.
        Robolectric.buildActivity(VideoPlayActivity.class, video).setup();
    }

    @Test
    public void toastAlertConfirmAndBack() {
        call("{\"functionName\":\"toast\",\"info\":\"你好\"}");
        assertEquals("你好", toast());
        // A confirm shows both buttons, and the right one answers the engine with ConfirmCallback.
        call("{\"functionName\":\"confirm\",\"title\":\"确认\",\"content\":\"继续吗\",\"btnLeftText\":\"否\",\"btnRightText\":\"是\"}");
        UnityPlayer.MESSAGES.clear();
        engine.findViewById(R.id.tv_right).performClick();
        idle();
        assertTrue(UnityPlayer.MESSAGES.toString(), UnityPlayer.MESSAGES.toString().contains("ConfirmCallback"));
        call("{\"functionName\":\"alert\",\"title\":\"提醒\",\"content\":\"已保存\",\"btnText\":\"知道了\"}");
        assertEquals(View.GONE, engine.findViewById(R.id.tv_left).getVisibility());   // one button, none left from the confirm
        assertEquals("知道了", dialogText(R.id.tv_right));
        engine.findViewById(R.id.tv_right).performClick();

        UnityPlayer.MESSAGES.clear();
        // The back key needs both its down and its up event; together they close the project and
        // return to MainActivity.
        engine.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        engine.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(UnityPlayer.MESSAGES.toString().contains("CloseProject"));
        assertEquals(MainActivity.class.getName(), shadowOf(engine).getNextStartedActivity().getComponent().getClassName());
    }
}
