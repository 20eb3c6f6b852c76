/*
 * Drives each garsarel screen through its public start method under Robolectric and checks what a
 * visitor would see: list counts, titles, toasts, map markers and the activity that opens next.
 * Each test launches one screen and waits with await until loaded content appears. It then acts
 * with the inherited click, type and clickRow helpers and uses follow to turn the intent the
 * screen started into the next activity. Expected numbers, such as one search hit, four notices or
 * a "1/2" page counter, come from the fixed data the screens load, so changing that data means
 * changing these values.
 */
package com.jalnenia.dar.garsarel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.CityTourTestBase;
import com.jalnenia.dar.garsarel.bean.Material;
import com.jalnenia.dar.garsarel.ui.amap.AMapActivity;
import com.jalnenia.dar.garsarel.ui.featured.FeaturedActivity;
import com.jalnenia.dar.garsarel.ui.featured.FeaturedListActivity;
import com.jalnenia.dar.garsarel.ui.feedback.FeedbackActivity;
import com.jalnenia.dar.garsarel.ui.image.ImageActivity;
import com.jalnenia.dar.garsarel.ui.notice.info.PublicNoticeActivity;
import com.jalnenia.dar.garsarel.ui.notice.list.PublicNoticeListActivity;
import com.jalnenia.dar.garsarel.ui.produce.ProduceActivity;
import com.jalnenia.dar.garsarel.ui.route.RouteActivity;
import com.jalnenia.dar.garsarel.ui.search.home.SearchActivity;
import com.jalnenia.dar.garsarel.ui.search.year.YearSearchActivity;
import com.jalnenia.dar.garsarel.ui.year.info.YearPosInfoActivity;
import com.jalnenia.dar.garsarel.ui.VIPActivity;
import com.jalnenia.dar.garsarel.utils.UserInfoSP;
import com.jalnenia.dar.stub.CityTourRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

/** garsarel's screens, each started as its caller starts it and used as a visitor would. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends CityTourTestBase {

    @Test
    public void yearSearchFindsAPositionAndOpensIt() {
        YearSearchActivity search = launch(YearSearchActivity.class, YearSearchActivity::startYearSearchActivity);
        ViewGroup hot = search.findViewById(R.id.search_hot);
        // Three hot-search entries show that the screen's first load has finished, and the query
        // is typed only after that.
        await(() -> hot.getChildCount() == 3);
        type(search, R.id.search_edit, "舞狮");
        ListView results = search.findViewById(R.id.search_list);
        // The adapter stays null until the first result arrives, so it is checked before getCount
        // is called.
        await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        clickRow(results, 0);
        // follow takes the intent the search screen started and builds that activity, because
        // Robolectric does not start it by itself.
        YearPosInfoActivity info = follow(search, YearPosInfoActivity.class);
        // The title arrives from a later load, so it is awaited rather than asserted at once.
        await(() -> text(info.findViewById(R.id.year_pos_info_title)).equals("舞狮表演"));
    }

    @Test
    public void aPositionsDetailItsMapAndNavigation() {
        YearPosInfoActivity info = launch(YearPosInfoActivity.class, c -> YearPosInfoActivity.startYearPosInfoActivity(c, 2));
        await(() -> text(info.findViewById(R.id.year_pos_info_title)).equals("花灯会"));
        // The page counter reads current/total, so this position's pager is on page one of two.
        assertEquals("1/2", text(info.findViewById(R.id.year_pos_info_view_pager_page)));
        click(info, R.id.year_pos_info_location);
        AMapActivity map = follow(info, AMapActivity.class);
        MapView mapView = map.findViewById(R.id.map);
        // The map screen places exactly one marker, at the position it was opened for.
        assertEquals(1, mapView.getMap().getMarkers().size());
        click(map, R.id.navi);
        // The Robolectric device has no navigation app installed, so the navi button shows this
        // toast instead of starting one.
        assertEquals("未安装相关导航软件", toast());

        YearPosInfoActivity unknown = launch(YearPosInfoActivity.class, c -> YearPosInfoActivity.startYearPosInfoActivity(c, 999));
        // An id that the data does not contain makes the screen finish itself rather than show
        // empty fields.
        await(unknown::isFinishing);   // a position the server does not know closes its screen
    }

    @Test
    public void featuredListsDetailAndShare() {
        FeaturedListActivity list = launch(FeaturedListActivity.class, FeaturedListActivity::startFeaturedListActivity);
        ViewPager pager = list.findViewById(R.id.view_pager_content);
        // The list sits on the pager's first page, so getChildAt(0) depends on the pager having
        // laid out that page.
        AbsListView videos = pager.getChildAt(0).findViewById(R.id.image_list);
        await(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 2);
        clickRow(videos, 0);
        FeaturedActivity featured = follow(list, FeaturedActivity.class);
        await(() -> text(featured.findViewById(R.id.featured_info_title)).equals("舞狮精彩瞬间"));
        click(featured, R.id.share_layout);
        // Sharing opens a dialog, which is read back through ShadowDialog.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aProductsDetail() {
        ProduceActivity product = launch(ProduceActivity.class, c -> ProduceActivity.startProduceActivity(c, 1));
        await(() -> text(product.findViewById(R.id.product_title)).equals("牌坊冰箱贴"));
        assertEquals("1/2", text(product.findViewById(R.id.view_pager_page)));
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndStoresOne() {
        FeedbackActivity feedback = launch(FeedbackActivity.class, FeedbackActivity::startFeedbackActivity);
        // Submitting with nothing typed only shows a prompt toast, and the screen stays open.
        click(feedback, R.id.feedback_submit);
        assertEquals("请输入您的意见或建议", toast());
        type(feedback, R.id.feedback_content, "很好");
        // The counter shows the typed length out of 140, so the two characters of "很好" give
        // "2/140".
        assertEquals("2/140", text(feedback.findViewById(R.id.feedback_content_length)));
        click(feedback, R.id.feedback_submit);
        await(feedback::isFinishing);
        // get(0) reads the first stored submission, so this assertion expects FEEDBACK to be empty
        // before the test runs.
        assertEquals("很好", CityTourRoutes.FEEDBACK.get(0).get("content").getAsString());
    }

    @Test
    public void theImagePagerMovesItsDots() {
        ArrayList<Material> images = new ArrayList<>();
        // The Materials are built with Gson from JSON in the same shape a response body would
        // have, with category 1 and an image URL as content.
        images.add(new com.google.gson.Gson().fromJson("{\"category\":1,\"content\":\"https://service.example/media/a.png\"}", Material.class));
        images.add(new com.google.gson.Gson().fromJson("{\"category\":1,\"content\":\"https://service.example/media/b.png\"}", Material.class));
        ImageActivity pager = launch(ImageActivity.class, c -> ImageActivity.startImageActivity(c, images, 0));
        ViewGroup dots = pager.findViewById(R.id.ll_pro);
        // Only the dot for the current page is enabled, and every other dot is disabled.
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());
        ((ViewPager) pager.findViewById(R.id.banner)).setCurrentItem(1);
        // The enabled flag has already moved by the time setCurrentItem returns, with no idle in
        // between, so the dots follow the page change synchronously.
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());
    }

    @Test
    public void theVipPageIsLoadedForTheUsersMobile() {
        // The mobile number is stored before launch because the page URL is built from it when the
        // screen starts.
        UserInfoSP.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setMobile("13800000001");
        VIPActivity vip = launch(VIPActivity.class, VIPActivity::startVIPActivity);
        ShadowWebView web = shadowOf((android.webkit.WebView) vip.findViewById(R.id.web_view));
        // The URL is passed as the assertion message so that a failure shows what was actually
        // loaded.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://vip.example/dist/#/?"));
        assertTrue(web.getLastLoadedUrl().endsWith("mobile=13800000001"));
    }

    @Test
    public void publicNoticesAndOneOpened() {
        PublicNoticeListActivity list = launch(PublicNoticeListActivity.class, PublicNoticeListActivity::startPublicNoticeActivity);
        ListView notices = list.findViewById(R.id.lv_public_notice);
        await(() -> notices.getAdapter() != null && notices.getAdapter().getCount() == 4);
        // populateItems makes the ListView create its row views; without it the adapter is full
        // but getChildAt(0) is null.
        shadowOf(notices).populateItems();
        // The click goes to the row's enter button, not to the row itself.
        notices.getChildAt(0).findViewById(R.id.btn_enter).performClick();
        PublicNoticeActivity notice = follow(list, PublicNoticeActivity.class);
        await(() -> text(notice.findViewById(R.id.public_notice_content)).equals("春节期间景区开放时间延长至22:00。"));
    }

    @Test
    public void homeSearchReturnsTheChosenSpot() {
        // A plain Activity acts as the caller so that startActivityForResult has a sender whose
        // result can be read; the request code is 1.
        Activity home = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        home.startActivityForResult(new Intent(home, SearchActivity.class), 1);
        SearchActivity search = follow(home, SearchActivity.class);
        type(search, R.id.search_edit, "关帝");
        ListView results = search.findViewById(R.id.search_list);
        await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        clickRow(results, 0);
        // Picking a result finishes the search at once, with no wait needed.
        assertTrue(search.isFinishing());
        // The default of -1 tells a missing "spot" extra apart from a real id, which is 3 here.
        assertEquals(3, shadowOf(search).getResultIntent().getIntExtra("spot", -1));
    }

    @Test
    public void routesAreDrawnAndSwitched() {
        RouteActivity routes = launch(RouteActivity.class, RouteActivity::startRouteActivity);
        await(() -> text(routes.findViewById(R.id.route_title)).equals("经典线路"));
        MapView map = routes.findViewById(R.id.map_view);
        // The first route draws three stop markers and one polyline.
        assertEquals(3, map.getMap().getMarkers().size());
        assertEquals(1, map.getMap().getPolylines().size());
        click(routes, R.id.switch_route);
        // Row 1 of the route list chooses the second route, and determine_switch confirms the
        // choice.
        clickRow((ListView) routes.findViewById(R.id.lv_route_list), 1);
        click(routes, R.id.determine_switch);
        assertEquals("美食线路", text(routes.findViewById(R.id.route_title)));
        // The same map now shows two markers, so switching removes the old route's markers instead
        // of adding to them.
        assertEquals(2, map.getMap().getMarkers().size());
    }
}
