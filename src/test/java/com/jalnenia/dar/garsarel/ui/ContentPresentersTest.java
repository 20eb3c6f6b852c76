package com.jalnenia.dar.garsarel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnenia.dar.garsarel.CityTourTestBase;
import com.jalnenia.dar.garsarel.bean.Featured;
import com.jalnenia.dar.garsarel.bean.ProductInfo;
import com.jalnenia.dar.garsarel.bean.PublicNotice;
import com.jalnenia.dar.garsarel.bean.Route;
import com.jalnenia.dar.garsarel.bean.Search;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.bean.SystemNotice;
import com.jalnenia.dar.garsarel.bean.YearPos;
import com.jalnenia.dar.garsarel.bean.YearSearchHot;
import com.jalnenia.dar.garsarel.network.bean.YearPosInfoResponse;
import com.jalnenia.dar.garsarel.ui.featured.FeaturedContract;
import com.jalnenia.dar.garsarel.ui.featured.FeaturedListContract;
import com.jalnenia.dar.garsarel.ui.featured.FeaturedListPresenter;
import com.jalnenia.dar.garsarel.ui.featured.FeaturedPresenter;
import com.jalnenia.dar.garsarel.ui.feedback.FeedbackContract;
import com.jalnenia.dar.garsarel.ui.feedback.FeedbackPresenter;
import com.jalnenia.dar.garsarel.ui.notice.info.PublicNoticeContract;
import com.jalnenia.dar.garsarel.ui.notice.info.PublicNoticePresenter;
import com.jalnenia.dar.garsarel.ui.notice.list.PublicNoticeListContract;
import com.jalnenia.dar.garsarel.ui.notice.list.PublicNoticeListPresenter;
import com.jalnenia.dar.garsarel.ui.produce.ProduceContract;
import com.jalnenia.dar.garsarel.ui.produce.ProducePresenter;
import com.jalnenia.dar.garsarel.ui.route.RouteContract;
import com.jalnenia.dar.garsarel.ui.route.RoutePresenter;
import com.jalnenia.dar.garsarel.ui.search.home.SearchContract;
import com.jalnenia.dar.garsarel.ui.search.home.SearchPresenter;
import com.jalnenia.dar.garsarel.ui.search.year.YearSearchContract;
import com.jalnenia.dar.garsarel.ui.search.year.YearSearchPresenter;
import com.jalnenia.dar.garsarel.ui.shop.ShopContract;
import com.jalnenia.dar.garsarel.ui.shop.ShopPresenter;
import com.jalnenia.dar.garsarel.ui.year.YearContract;
import com.jalnenia.dar.garsarel.ui.year.YearPresenter;
import com.jalnenia.dar.garsarel.ui.year.info.YearPosInfoContract;
import com.jalnenia.dar.garsarel.ui.year.info.YearPosInfoPresenter;
import com.jalnenia.dar.stub.CityTourRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Year guide, searches, featured items, shop, routes, feedback and public notices, against the server. */
@RunWith(RobolectricTestRunner.class)
public class ContentPresentersTest extends CityTourTestBase {
    private final Recorder[] r = new Recorder[1];

    @Test
    public void yearPositionsByTypeAndTheYearMap() {
        YearPresenter p = new YearPresenter();
        p.attachView(Recorder.view(YearContract.View.class, r));
        p.getPosList("food");
        List<YearPos> food = r[0].arg("updatePosList");
        assertEquals(2, food.size());
        for (YearPos pos : food) assertEquals("food", pos.getType());
        p.getMap();
        r[0].await("setMapInfo");
        assertTrue(((File) r[0].arg("setMapFile")).length() > 0);
        assertEquals("category=2", server.last(API, "/api/area/").query);
    }

    @Test
    public void aPositionsDetailAndAnUnknownOne() {
        YearPosInfoPresenter p = new YearPosInfoPresenter();
        p.attachView(Recorder.view(YearPosInfoContract.View.class, r));
        p.getInfo(3);
        YearPosInfoResponse info = r[0].arg("setInfo");
        assertEquals("舞狮表演", info.getTitle());
        p.getInfo(999);
        assertEquals(4004, (int) r[0].<Integer>arg("errorResponse"));
        r[0].await("networkError");
    }

    @Test
    public void homeSearchFindsSpotsByName() {
        SearchPresenter p = new SearchPresenter();
        p.attachView(Recorder.view(SearchContract.View.class, r));
        p.getSearchHot("3,2");
        List<Search> hot = r[0].arg("updateHot");
        for (Search s : hot) assertTrue(s.getSort_num() == 2 || s.getSort_num() == 3);
        p.search("关帝");
        List<Spot> found = r[0].arg("updateSearch");
        assertEquals(1, found.size());
        assertEquals(3, found.get(0).getId());
    }

    @Test
    public void yearSearchFindsPositionsByWord() {
        YearSearchPresenter p = new YearSearchPresenter();
        p.attachView(Recorder.view(YearSearchContract.View.class, r));
        p.getSearchHot();
        List<YearSearchHot> hot = r[0].arg("updateHot");
        assertEquals("舞狮", hot.get(0).getTitle());
        p.search("花灯");
        List<YearPos> found = r[0].arg("updateSearch");
        assertEquals(1, found.size());
        assertEquals("花灯会", found.get(0).getTitle());
    }

    @Test
    public void featuredListOfOneTypeAndOneFeatured() {
        FeaturedListPresenter p = new FeaturedListPresenter();
        p.attachView(Recorder.view(FeaturedListContract.View.class, r));
        p.getFeaturedList("image");
        List<Featured> list = r[0].arg("updateFeaturedList");
        assertEquals(2, list.size());
        r[0].await("noNext");
        assertEquals("content_type=image", server.last(APP, "/most_china/select_content/").query);

        Recorder[] f = new Recorder[1];
        FeaturedPresenter one = new FeaturedPresenter();
        one.attachView(Recorder.view(FeaturedContract.View.class, f));
        one.getFeaturedInfo(list.get(0).getId());
        Featured featured = f[0].arg("update");
        assertEquals(list.get(0).getContent_title(), featured.getContent_title());
        assertFalse(featured.getData().isEmpty());
    }

    @Test
    public void shopProductsAndAProductsDetail() {
        ShopPresenter shop = new ShopPresenter();
        shop.attachView(Recorder.view(ShopContract.View.class, r));
        shop.getData();
        assertEquals(3, ((List<?>) r[0].arg("update")).size());

        Recorder[] d = new Recorder[1];
        ProducePresenter p = new ProducePresenter();
        p.attachView(Recorder.view(ProduceContract.View.class, d));
        p.getInfo(2);
        ProductInfo info = d[0].arg("update");
        assertEquals("舞狮公仔", info.getTitle());
    }

    @Test
    public void routesWithTheirPoints() {
        RoutePresenter p = new RoutePresenter();
        p.attachView(Recorder.view(RouteContract.View.class, r));
        p.getRoute();
        List<Route> routes = r[0].arg("updateRoute");
        assertEquals(2, routes.size());
        assertFalse(routes.get(0).getRoute().isEmpty());
        assertFalse(routes.get(0).getPoint().isEmpty());
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndStoresOne() {
        FeedbackPresenter p = new FeedbackPresenter();
        p.attachView(Recorder.view(FeedbackContract.View.class, r));
        r[0].answer("getFeedbackContent", "");
        p.submit();
        assertTrue(r[0].calls.contains("toast"));
        assertTrue(CityTourRoutes.FEEDBACK.isEmpty());

        r[0].answer("getFeedbackContent", "停车场太小了");
        p.submit();
        r[0].await("submitSuccess");
        assertEquals("停车场太小了", CityTourRoutes.FEEDBACK.get(0).get("content").getAsString());
    }

    @Test
    public void publicNoticesAndOneOpened() {
        PublicNoticeListPresenter list = new PublicNoticeListPresenter();
        list.attachView(Recorder.view(PublicNoticeListContract.View.class, r));
        list.getPublicNoticeList();
        List<PublicNotice> notices = r[0].arg("setPublicNotice");
        SystemNotice first = null;
        for (PublicNotice n : notices) if (n.getNotice() != null && first == null) first = n.getNotice();

        Recorder[] o = new Recorder[1];
        PublicNoticePresenter p = new PublicNoticePresenter();
        p.attachView(Recorder.view(PublicNoticeContract.View.class, o));
        p.getInfo(first.getId());
        assertEquals(first.getContent(), ((SystemNotice) o[0].arg("updateInfo")).getContent());
    }
}
