/*
 * Walks the AR project browser screens under Robolectric against the base class's server: region
 * choice, project list, project details, album, about, region and language switching, and the scan
 * result. run builds an activity and idles the main looper so its first loads are under way. Tests
 * then await adapter counts, dialogs or file changes, and read the started intents to check
 * navigation. phone() and tap() turn the static ButterKnife click guard back on before clicks on
 * views bound through it.
 */
package com.jalnenia.dar.wwzar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.CityTourTestBase;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;
import com.jalnenia.dar.wwzar.project.library.util.SharedPreferenceUtil;
import com.jalnenia.dar.wwzar.project.library.util.Utils;
import com.jalnenia.dar.wwzar.ui.activity.MainActivity;
import com.jalnenia.dar.wwzar.ui.activity.ProjectDetailsActivity;
import com.jalnenia.dar.wwzar.ui.activity.RegionChoiceActivity;
import com.jalnenia.dar.wwzar.ui.activity.SplashActivity;
import com.jalnenia.dar.wwzar.ui.album.activity.AndroidAlbumActivity;
import com.jalnenia.dar.wwzar.ui.album.activity.BrowseAlbumActivity;
import com.jalnenia.dar.wwzar.ui.view.SwipeRecyclerView;
import com.jalnenia.dar.wwzar.ui.webview.WebViewActivity;
import com.jalnenia.dar.wwzar.user.activity.AboutActivity;
import com.jalnenia.dar.wwzar.user.activity.RegionalSwitchActivity;
import com.jalnenia.dar.wwzar.user.activity.SwitchLanguageActivity;
import com.jalnenia.dar.wwzar.zxing.activity.ResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import butterknife.internal.DebouncingOnClickListener;

/** The AR project browser, reached and used as a visitor would. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest extends CityTourTestBase {

    @Before
    public void phone() {
        // The Facebook SDK is started through its provider, under the authority string given here,
        // before any screen is built.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.garsarel.chinatown.FacebookInitProvider");
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    private static <A extends Activity> A run(Class<A> type, Intent intent) {
        A a = Robolectric.buildActivity(type, intent).setup().get();
        // Idling after setup runs the work the activity posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** A click on a ButterKnife-bound view: its click guard is static and is re-armed only by an attached view. */
    private static void tap(Activity a, int id) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        click(a, id);
    }

    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling after the click lets the dialog's handler work finish before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theRegionChoiceLeadsToTheProjectListWhichPagesAndOpensAProject() {
        // An empty region makes the choice screen run its full flow; picking a region and entering
        // stores "zh".
        SharedPreferenceUtil.getInstance().setString("regional_choice", "");
        RegionChoiceActivity choice = run(RegionChoiceActivity.class, new Intent());
        click(choice, R.id.region_choice);
        click(choice, R.id.region_enter);
        assertEquals("zh", SharedPreferenceUtil.getInstance().getString("regional_choice"));
        MainActivity browser = follow(choice, MainActivity.class);

        RecyclerView list = ((SwipeRecyclerView) browser.findViewById(R.id.swipeRecyclerView)).getRecyclerView();
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // 21 is 20 projects plus the footer; the request list is printed on failure.
        assertEquals(server.requests.toString(), 21, list.getAdapter().getItemCount());   // 20 and the footer
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));     // the refresh spinner ends
        // Reaching position 20, the footer, asks for page 2, which adds one project, so the count
        // becomes 22.
        item(list, 20);
        await(() -> list.getAdapter().getItemCount() == 22);                               // page 2: one more
        assertTrue(server.last("api.ar-studio.example", "/v1/ar-projects").query.contains("page=2"));

        item(list, 0).itemView.performClick();
        Intent engine = shadowOf(browser).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), engine.getComponent().getClassName());
        // Clicking the first project starts the engine screen with a project id.
        assertNotNull(engine.getStringExtra("id"));
    }

    @Test
    public void aProjectsDetailsImagesCacheLinkQrCardAndExperience() throws Exception {
        ProjectDetailsActivity details = run(ProjectDetailsActivity.class,
                new Intent().putExtra("project_uniqid", "p0037x"));
        RecyclerView list = ((SwipeRecyclerView) details.findViewById(R.id.swipeRecyclerView)).getRecyclerView();
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 24);  // header, 22 images, footer
        assertEquals("故宫瑞兽", text(item(list, 0).itemView.findViewById(R.id.project_name_text)));
        // Position 1 is the first image after the header, and clicking it opens
        // BrowseAlbumActivity.
        item(list, 1).itemView.findViewById(R.id.iamge).performClick();
        Intent browse = shadowOf(details).getNextStartedActivity();
        assertEquals(BrowseAlbumActivity.class.getName(), browse.getComponent().getClassName());

        Toolbar toolbar = details.findViewById(R.id.toolbar);
        // The project's cache folder is named by its uniqid under unityCache; clearing it through
        // the menu and its confirmation deletes the folder.
        File cache = new File(Utils.getFolderDir("unityCache"), "p0037x");
        cache.mkdirs();
        toolbar.getMenu().performIdentifierAction(R.id.details_clear, 0);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        await(() -> !cache.exists());

        toolbar.getMenu().performIdentifierAction(R.id.details_share, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        toolbar.getMenu().performIdentifierAction(R.id.details_qrcode, 0);
        // The QR code popup's save button gives a toast when it is done.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_save).performClick();
        await(() -> toast() != null);

        tap(details, R.id.experience);
        Intent engine = shadowOf(details).getNextStartedActivity();
        // The experience button starts the engine with this project's id.
        assertEquals("p0037x", engine.getStringExtra("id"));
    }

    @Test
    public void aLargeProjectsSecondImagePageFollowsTheFirst() {
        ProjectDetailsActivity details = run(ProjectDetailsActivity.class,
                new Intent().putExtra("project_uniqid", "p0074x"));
        RecyclerView list = ((SwipeRecyclerView) details.findViewById(R.id.swipeRecyclerView)).getRecyclerView();
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 152);  // header, 150 images, footer
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        item(list, 151);
        // Binding the footer at 151 starts the next page, and the test waits for the count to
        // grow.
        await(() -> list.getAdapter().getItemCount() > 152);
        assertEquals(164, list.getAdapter().getItemCount());                                 // images 151-162, no repeats
    }

    @Test
    public void theAlbumListsSelectsDeletesBrowsesAndSharesAVideo() throws Exception {
        File dir = new File(NativeUnityBridge.MEDIA_PATH);
        // The folder is deleted before the test so that the album lists exactly the two files made
        // here.
        Utils.deleteSDCardFolder(dir);   // only this test's media: the phone's storage outlives one test here
        dir.mkdirs();
        File photo = new File(dir, "a.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The file name carries p0037x, which the upload later sends as uniqid.
        File video = new File(dir, "x@p0037x$00:05.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        AndroidAlbumActivity album = run(AndroidAlbumActivity.class, new Intent());
        RecyclerView grid = (RecyclerView) ((ViewGroup) album.findViewById(R.id.recyclerView)).getChildAt(0);
        await(() -> grid.getAdapter().getItemCount() == 2);

        // The grid's order is not fixed, so the video cell is found by whether its video mark is
        // shown.
        int videoAt = item(grid, 0).itemView.findViewById(R.id.video).isShown() ? 0 : 1;
        item(grid, videoAt).itemView.performClick();
        Intent browse = shadowOf(album).getNextStartedActivity();
        BrowseAlbumActivity one = run(BrowseAlbumActivity.class, browse);
        assertEquals(Color.WHITE, ((TextView) one.findViewById(R.id.action_share)).getCurrentTextColor());   // light over the dark bar
        ((Toolbar) one.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        await(() -> server.last("api.ar-studio.example", "/v1/files/upload") != null);
        assertEquals("p0037x", server.last("api.ar-studio.example", "/v1/files/upload").param("uniqid"));

        // After imageview, cb_all and tv_delete, both files must be gone from the folder.
        click(album, R.id.imageview);
        click(album, R.id.cb_all);
        click(album, R.id.tv_delete);
        await(() -> !photo.exists() && !video.exists());
    }

    @Test
    public void aboutShowsTheVersionAndOffersTheServersNewerOne() {
        AboutActivity about = run(AboutActivity.class, new Intent());
        // The version text starts with "V".
        assertTrue(text(about.findViewById(R.id.version)).startsWith("V"));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The update offer comes from the latest-version request, which sends type=android.
        assertTrue(server.last("api.ar-studio.example", "/v1/app-versions/latest").query.contains("type=android"));
    }

    @Test
    public void switchingRegionCleansTheCacheAndRestartsAndLanguageRestartsTheApp() {
        MainActivity browser = run(MainActivity.class, new Intent());
        await(() -> ShadowDialog.getLatestDialog() != null);   // its update offer, before the region's dialog
        File cache = new File(Utils.getFolderDir("dataCache"), "x");
        cache.getParentFile().mkdirs();
        RegionalSwitchActivity region = run(RegionalSwitchActivity.class, new Intent());
        // tv_other picks the other region; after confirming, the stored region is "en", the switch
        // screen finishes and so does the browser.
        tap(region, R.id.tv_other);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        await(region::isFinishing);
        assertEquals("en", SharedPreferenceUtil.getInstance().getString("regional_choice"));
        assertFalse(new File(Utils.getFolderDir("dataCache"), "x").exists());
        await(browser::isFinishing);

        SwitchLanguageActivity language = run(SwitchLanguageActivity.class, new Intent());
        // Choosing china and confirming stores Language "zh" and restarts the app at
        // SplashActivity.
        tap(language, R.id.china);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("zh", SharedPreferenceUtil.getInstance().getString("Language"));
        assertEquals(SplashActivity.class.getName(), shadowOf(language).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theScanResultShowsTextAndImage() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The bitmap is passed as PNG bytes together with its width and height.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ResultActivity result = run(ResultActivity.class, new Intent().putExtra("result", "https://www.ar-studio.example/p/p0037x")
                .putExtra("barcode_bitmap", png.toByteArray()).putExtra("width", 8).putExtra("height", 8));
        assertEquals("https://www.ar-studio.example/p/p0037x", text(result.findViewById(R.id.result_text)));
        // The result screen decodes the bytes into its image view.
        assertNotNull(((ImageView) result.findViewById(R.id.result_image)).getDrawable());
    }
}
