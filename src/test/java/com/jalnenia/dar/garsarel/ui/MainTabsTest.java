package com.jalnenia.dar.garsarel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.CityTourTestBase;
import com.jalnenia.dar.garsarel.ui.collect.CollectActivity;
import com.jalnenia.dar.garsarel.ui.login.LoginActivity;
import com.jalnenia.dar.garsarel.ui.main.MainActivity;
import com.jalnenia.dar.garsarel.ui.notice.info.NoticeActivity;
import com.jalnenia.dar.garsarel.ui.notice.list.NoticeListActivity;
import com.jalnenia.dar.garsarel.ui.produce.ProduceActivity;
import com.jalnenia.dar.garsarel.ui.search.home.SearchActivity;
import com.jalnenia.dar.garsarel.ui.search.year.YearSearchActivity;
import com.jalnenia.dar.stub.CityTourRoutes;
import com.veltara.mapkit.RTMapHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main tabs (Home, Year, Shop, Mine) and the screens Mine opens, used as a visitor would. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends CityTourTestBase {

    @Before
    public void permissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Each call builds and sets up a new activity. A test that logs in after building one needs a
     * fresh instance to pick up the token, as mineLoggedOutThenLoggedIn does.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns 0 while no adapter is set. Polling in await then keeps going instead of failing on
     * null.
     */
    private static int count(AbsListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void clickItem(RecyclerView list, int position) {
        // item scrolls and waits until the holder is bound. The idle afterwards runs whatever the
        // click posted to the main looper.
        item(list, position).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity from, Class<?> type) {
        // Consumes the next started intent, so a second call reads the one after it. The assertion
        // fails when the intent was started for another class.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void homeShowsTheAreaMapSpotsAndASpotsDetail() {
        MainActivity main = main();
        RecyclerView grid = main.findViewById(R.id.right_layout_spot_list_grid_view);
        await(() -> count(grid) == 4);
        // The area list is asked for with category=1, and the grid fills with its four spots.
        assertEquals("category=1", server.last(SERVICE, "/api/area/").query);
        click(main, R.id.area_title_spot);
        // Switching to the spot tab and clicking the first cell opens its detail. The detail is
        // filled after a server reply, so the name is awaited.
        clickItem(grid, 0);
        await(() -> text(main.findViewById(R.id.spot_info_view_spot_name)).equals("牌坊"));
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.spot_info_view_merchant_list)).getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.spot_info_view_audio_play).getVisibility());
    }

    @Test
    public void homeCommentsPageAndASentCommentIsCounted() {
        login(1);
        MainActivity main = main();
        RecyclerView grid = main.findViewById(R.id.right_layout_spot_list_grid_view);
        await(() -> count(grid) == 4);
        click(main, R.id.area_title_spot);
        clickItem(grid, 0);
        await(() -> text(main.findViewById(R.id.spot_info_view_spot_name)).equals("牌坊"));
        click(main, R.id.comment_layout);
        // The header counts all 12 comments, while the first page holds only 10 rows.
        await(() -> text(main.findViewById(R.id.comment_list_view_count)).startsWith("12"));
        RecyclerView comments = main.findViewById(R.id.comment_list);
        item(comments, 10);   // the load-more row after the first 10 asks for the next page
        await(() -> server.last(SERVICE, "/api/comments/").query.contains("page=2"));
        await(() -> comments.getAdapter().getItemCount() > 11);
        assertEquals(13, comments.getAdapter().getItemCount());   // all 12 and the end row
        // The content field opens a dialog with its own comment_content input. Sending raises the
        // count from 12 to 13, and the sent text reaches the comment route.
        click(main, R.id.comment_content);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment_content)).setText("真漂亮");
        ShadowDialog.getLatestDialog().findViewById(R.id.send).performClick();
        await(() -> text(main.findViewById(R.id.comment_count)).equals("13"));
        assertEquals("真漂亮", server.last(SERVICE, "/api/comment/").param("content"));
    }

    @Test
    public void homeCollectsSharesAndShowsAFacilityTypeFromMore() {
        login(1);
        MainActivity main = main();
        RecyclerView grid = main.findViewById(R.id.right_layout_spot_list_grid_view);
        await(() -> count(grid) == 4);
        click(main, R.id.area_title_spot);
        clickItem(grid, 1);
        await(() -> text(main.findViewById(R.id.spot_info_view_spot_name)).equals("中华会馆"));
        click(main, R.id.collect_layout);
        await(() -> server.last(SERVICE, "/api/collect/") != null);
        // The detail opened from the second cell is expected to belong to spot 2, and the collect
        // request must carry it.
        assertEquals("2", server.last(SERVICE, "/api/collect/").param("spot"));
        click(main, R.id.share_layout);
        assertEquals(View.VISIBLE, main.findViewById(R.id.share_view).getVisibility());

        click(main, R.id.area_title_more);
        // More opens a popup window rather than a screen, so it is taken from the shadow
        // application. Grid row 4 must request services with category=4.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickRow((AbsListView) more.getContentView().findViewById(R.id.more_grid_view), 4);
        await(() -> server.last(SERVICE, "/api/services/") != null);
        assertTrue(server.last(SERVICE, "/api/services/").query.endsWith("category=4"));
    }

    @Test
    public void homeTickerSearchResultOnTheMapAndTheArButton() {
        MainActivity main = main();
        RecyclerView grid = main.findViewById(R.id.right_layout_spot_list_grid_view);
        await(() -> count(grid) == 4);
        // Waits for the notice ticker to appear after its data arrives.
        await(() -> main.findViewById(R.id.public_notice_view).getVisibility() == View.VISIBLE);
        click(main, R.id.area_title_search);
        Intent search = started(main, SearchActivity.class);
        // The search screen's result is fed back with spot id 3, and home must then show that
        // spot's detail.
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("spot", 3));
        await(() -> text(main.findViewById(R.id.spot_info_view_spot_name)).equals("关帝庙"));
        click(main, R.id.area_title_ar);
        // The AR button starts RTMapHomeActivity with a buildingId extra that must equal this
        // value.
        assertEquals("861100010070300074", started(main, RTMapHomeActivity.class).getStringExtra("buildingId"));
    }

    @Test
    public void shopsProductsAndOneOpened() {
        MainActivity main = main();
        click(main, R.id.shop);
        AbsListView products = main.findViewById(R.id.gv_product_list);
        await(() -> count(products) == 3);
        clickRow(products, 0);
        // Three products load, and the first row opens ProduceActivity with productId 1.
        assertEquals(1, started(main, ProduceActivity.class).getIntExtra("productId", -1));
    }

    @Test
    public void yearListsByTypeAndSearches() {
        MainActivity main = main();
        click(main, R.id.year);
        await(() -> server.last(API, "/most_china/active_show/") != null);
        // The year tab's first request is for the food type.
        assertTrue(server.last(API, "/most_china/active_show/").query.contains("type=food"));
        click(main, R.id.show_list);
        // lv_content can be absent until the list view is shown, so the wait checks for null
        // before counting its two rows.
        await(() -> main.findViewById(R.id.lv_content) != null && count((AbsListView) main.findViewById(R.id.lv_content)) == 2);
        click(main, R.id.search_list);
        started(main, YearSearchActivity.class);
    }

    @Test
    public void mineLoggedOutThenLoggedIn() {
        MainActivity out = main();
        click(out, R.id.mine);
        // With no token, Mine shows its logged-out layout, and login_now starts the login screen.
        assertEquals(View.VISIBLE, out.findViewById(R.id.not_login_layout).getVisibility());
        click(out, R.id.login_now);
        started(out, LoginActivity.class);

        // The login comes after the first activity was built, so a second MainActivity is needed
        // to see the stored token.
        login(1);
        MainActivity in = main();
        click(in, R.id.mine);
        await(() -> text(in.findViewById(R.id.user_name)).equals("小明"));
        await(() -> ((ViewGroup) in.findViewById(R.id.mine_collect_layout)).getChildCount() == 2);
        await(() -> in.findViewById(R.id.mine_new_notice).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anExpiredLoginOnMineOpensTheLoginScreen() {
        // A stored token that login never registered with the server. The test expects Mine to
        // respond by opening the login screen with a toast.
        com.jalnenia.dar.garsarel.utils.UserInfoSP.getInstance(RuntimeEnvironment.getApplication()).setToken("expired");
        MainActivity main = main();
        click(main, R.id.mine);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        started(main, LoginActivity.class);
        assertEquals("未登录或登录过时", toast());
    }

    @Test
    public void collectsListedDeletedAndOneOpenedOnTheMap() {
        login(1);
        CollectActivity collects = launch(CollectActivity.class, CollectActivity::startCollectActivity);
        RecyclerView list = collects.findViewById(R.id.lv_collect_list);
        // Waits for both adapter items and for both rows to be laid out, because the clicks go to
        // child views.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.item_collect_spot_delete).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        // Deleting must send a DELETE to a path under /api/collect/del/, so all recorded requests
        // are searched.
        assertTrue(server.requests.stream().anyMatch(r -> r.method.equals("DELETE") && r.path.startsWith("/api/collect/del/")));
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.item_collect_content).performClick();
        // Opening a collect starts MainActivity with a positive spotId extra.
        assertTrue(started(collects, MainActivity.class).getIntExtra("spotId", -1) > 0);
    }

    @Test
    public void aNoticeIsOpenedMarkedReadAndRepliedTo() {
        login(1);
        NoticeListActivity notices = launch(NoticeListActivity.class, NoticeListActivity::startNoticeListActivity);
        ListView list = notices.findViewById(R.id.notice_list);
        await(() -> count(list) == 2);
        clickRow(list, 0);
        NoticeActivity notice = follow(notices, NoticeActivity.class);
        // Opening a notice posts a refresh before its reply text is shown.
        await(() -> server.last(API, "/api/notice/refresh/") != null);
        await(() -> text(notice.findViewById(R.id.reply_content)).length() > 0);
        click(notice, R.id.comment_content);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment_content)).setText("谢谢回复");
        ShadowDialog.getLatestDialog().findViewById(R.id.send).performClick();
        // The reply is sent from a dialog. Success is shown by a toast, and afterwards at least
        // one notice on the server must have status 2.
        await(() -> "回复成功".equals(toast()));
        assertEquals("谢谢回复", server.last(API, "/api/comment/").param("content"));
        assertTrue(CityTourRoutes.notices.stream().anyMatch(n -> n.get("status").getAsInt() == 2));
    }
}
