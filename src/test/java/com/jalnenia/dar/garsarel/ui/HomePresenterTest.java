package com.jalnenia.dar.garsarel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnenia.dar.garsarel.CityTourTestBase;
import com.jalnenia.dar.garsarel.bean.AreaInfo;
import com.jalnenia.dar.garsarel.bean.Comment;
import com.jalnenia.dar.garsarel.bean.Facility;
import com.jalnenia.dar.garsarel.bean.Material;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.bean.SpotInfo;
import com.jalnenia.dar.garsarel.ui.home.HomeContract;
import com.jalnenia.dar.garsarel.ui.home.HomePresenter;
import com.jalnenia.dar.stub.CityTourRoutes;
import com.jalnenia.dar.stub.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Home's presenter with the model the app creates, against the stand-in city-tour server. */
@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest extends CityTourTestBase {
    private final Recorder[] recorder = new Recorder[1];
    private HomePresenter presenter;

    @Before
    public void attach() {
        presenter = new HomePresenter();
        presenter.attachView(Recorder.view(HomeContract.View.class, recorder));
    }

    @Test
    public void areaInfoThenItsMapIsDownloaded() {
        presenter.getAreaInfo();
        AreaInfo area = recorder[0].arg("setAreaInfo");
        File map = recorder[0].arg("setMapFile");
        assertTrue(map.length() > 0);
        assertTrue(map.getName().startsWith(area.getMap_md5()));
        assertEquals("category=1", server.last(SERVICE, "/api/area/").query);
    }

    @Test
    public void spotsAndASpotsDetail() {
        presenter.getSpotList();
        List<Spot> spots = recorder[0].arg("setSpotList");
        assertEquals(4, spots.size());
        presenter.getSpotInfo(spots.get(0).getId());
        SpotInfo info = recorder[0].arg("setSpotInfo");
        assertEquals(spots.get(0).getName(), info.getName());
        assertFalse(info.getMaterial().isEmpty());
        assertEquals("id=" + spots.get(0).getId(), server.last(SERVICE, "/api/spot/").query);
    }

    @Test
    public void commentsPageByTheNextUrl() {
        presenter.getCommentList(1);
        Object[] first = recorder[0].await("setCommentList");
        assertEquals(10, ((List<?>) first[0]).size());
        assertEquals(12, first[1]);
        assertFalse(recorder[0].calls.contains("commentNotNext"));

        presenter.loadMoreComment();
        List<Comment> more = recorder[0].arg("loadMoreCommentSuccess");
        assertEquals(2, more.size());
        recorder[0].await("commentNotNext");
        assertTrue(server.last(SERVICE, "/api/comments/").query.contains("page=2"));
    }

    @Test
    public void aReplyIsStoredWithItsParentAndTheToken() {
        String token = login(1);
        presenter.sendComment(2, "同去同去", 13);
        recorder[0].await("addCommentSuccess");
        StandInServer.Request sent = server.last(SERVICE, "/api/comment/");
        assertEquals("13", sent.param("parent"));
        assertEquals("Token " + token, sent.header("Authorization"));

        presenter.getCommentList(2);
        List<Comment> comments = recorder[0].arg("setCommentList");
        assertEquals("同去同去", comments.get(0).getContent());
        assertEquals(13, comments.get(0).getParent().getId());
    }

    @Test
    public void collectingNeedsALogin() {
        presenter.collectSpot(2);
        assertEquals(1007, (int) recorder[0].<Integer>arg("errorResponse"));
        assertFalse(recorder[0].calls.contains("collectSuccess"));

        login(2);
        presenter.collectSpot(4);
        recorder[0].await("collectSuccess");
        assertEquals("4", server.last(SERVICE, "/api/collect/").param("spot"));
    }

    @Test
    public void facilitiesOfOneCategory() {
        presenter.getFacility(4);
        List<Facility> facilities = recorder[0].arg("getFacilitySuccess");
        assertFalse(facilities.isEmpty());
        for (Facility f : facilities) assertEquals(4, f.getCategory());
    }

    @Test
    public void noticeTickerAndAVideoPlayCount() {
        presenter.getPublicNoticeList();
        assertFalse(((List<?>) recorder[0].arg("updatePublicNoticeList")).isEmpty());

        presenter.getSpotInfo(1);
        SpotInfo info = recorder[0].arg("setSpotInfo");
        Material video = null;
        for (Material m : info.getMaterial()) if (m.getCategory() == 3) video = m;
        Material.count(video);
        await(() -> server.last(SERVICE, "/api/count/") != null);
        assertEquals(1, CityTourRoutes.COUNTS.size());
        assertNull(server.last(SERVICE, "/api/count/").header("Authorization"));
    }
}
