package com.jalnenia.dar.garsarel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalnenia.dar.garsarel.CityTourTestBase;
import com.jalnenia.dar.garsarel.bean.Comment;
import com.jalnenia.dar.garsarel.bean.Material;
import com.jalnenia.dar.garsarel.bean.SpotInfo;
import com.jalnenia.dar.garsarel.ui.home.HomeContract;
import com.jalnenia.dar.garsarel.ui.home.HomePresenter;
import com.jalnenia.dar.stub.CityTourRoutes;
import com.jalnenia.dar.stub.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Home's presenter with the model the app creates, against the stand-in city-tour server: the branches no screen test reaches. */
@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest extends CityTourTestBase {
    /**
     * A one-slot array because Recorder.view returns the proxy and puts its Recorder into out[0].
     * recorder[0] is set each time attach runs.
     */
    private final Recorder[] recorder = new Recorder[1];
    private HomePresenter presenter;

    @Before
    public void attach() {
        presenter = new HomePresenter();
        presenter.attachView(Recorder.view(HomeContract.View.class, recorder));
    }

    @Test
    public void aReplyIsStoredWithItsParentAndTheToken() {
        String token = login(1);
        // 13 must come out as the request's parent parameter. Waiting for addCommentSuccess makes
        // sure the request was sent before server.last reads it.
        presenter.sendComment(2, "同去同去", 13);
        recorder[0].await("addCommentSuccess");
        StandInServer.Request sent = server.last(SERVICE, "/api/comment/");
        assertEquals("13", sent.param("parent"));
        assertEquals("Token " + token, sent.header("Authorization"));

        presenter.getCommentList(2);
        // arg waits for setCommentList and takes its first argument. The new reply is expected
        // first, carrying parent 13.
        List<Comment> comments = recorder[0].arg("setCommentList");
        assertEquals("同去同去", comments.get(0).getContent());
        assertEquals(13, comments.get(0).getParent().getId());
    }

    @Test
    public void aVideosPlayIsCountedWithoutALogin() {
        presenter.getSpotInfo(1);
        SpotInfo info = recorder[0].arg("setSpotInfo");
        Material video = null;
        // Keeps the last material whose category is 3. No login happened, so the count request
        // must carry no Authorization header.
        for (Material m : info.getMaterial()) if (m.getCategory() == 3) video = m;
        Material.count(video);
        await(() -> server.last(SERVICE, "/api/count/") != null);
        StandInServer.Request sent = server.last(SERVICE, "/api/count/");
        Integer material = Integer.valueOf(sent.param("material"));
        // the server records a request before its route stores the count: wait for the count itself
        await(() -> CityTourRoutes.COUNTS.containsKey(material));
        assertEquals(Integer.valueOf(1), CityTourRoutes.COUNTS.get(material));
        // Exactly one entry means no other material was counted.
        assertEquals(1, CityTourRoutes.COUNTS.size());
        assertNull(sent.header("Authorization"));
    }
}
