/*
 * Runs DataLoader against a server started for each test, building requests through the same
 * RequestBeanBuilder path the screens use, and checks every DataLoadType for what reaches the
 * callback, what is kept in the cache and what happens once the network is gone. load makes the
 * loader synchronous by polling isHasTask while idling the main looper, so a Recorder's fields are
 * final when it returns. A test that closes the server also sets the field to null, so that
 * tearDown does not close it a second time.
 */
package com.jalnenia.dar.wwzar.project.library.net.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnenia.dar.BuildConfig;
import com.jalnenia.dar.stub.StandInServer;
import com.jalnenia.dar.wwzar.api.RequestBeanBuilder;
import com.jalnenia.dar.wwzar.constants.NetUrl;
import com.jalnenia.dar.wwzar.net.bean.MainDataBean;
import com.jalnenia.dar.wwzar.project.library.app.AppContext;
import com.jalnenia.dar.wwzar.project.library.constants.InfoType;
import com.jalnenia.dar.wwzar.project.library.net.bean.ResponseData;
import com.jalnenia.dar.wwzar.project.library.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/** The common library's loader as the app's screens call it, against the stand-in AR studio server. */
@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {

    /**
     * Started before each test, and null after a test has closed it itself.
     */
    private StandInServer server;

    /** Records what reaches a screen's callback. */
    static class Recorder implements DataCallback {
        /**
         * This can hold more than one response, because one load can answer from the cache and
         * then from the net.
         */
        final List<ResponseData> messages = new ArrayList<>();
        ResponseData error;
        Exception exception;
        /**
         * errored records that notifyError ran at all, because the response and the exception can
         * each be null there.
         */
        boolean errored;

        @Override
        public void preExecute(ResponseData request) {
        }

        @Override
        public void notifyMessage(ResponseData request, ResponseData response) {
            messages.add(response);
        }

        @Override
        public void notifyError(ResponseData request, ResponseData response, Exception e) {
            errored = true;
            error = response;
            exception = e;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        if (server != null) server.close();
    }

    private static ResponseData request(String url, int flag) {
        // The flag set here comes back as the flag of each response; syncRequest returns the
        // request with its signed path.
        return RequestBeanBuilder.newBuilder(RuntimeEnvironment.getApplication()).setFlage(flag)
                .setType(InfoType.GET_REQUEST).setUrl(url).syncRequest();
    }

    /** Loads and waits until the task's last callback has run. */
    private static Recorder load(ResponseData request, DataLoadType type) throws Exception {
        Recorder recorder = new Recorder();
        String id = DataLoader.getInstance().loadData(recorder, request, type);
        // The load fails after 15 s; in between it sleeps 5 ms and idles the main looper, where
        // the loader posts its callbacks.
        long deadline = System.currentTimeMillis() + 15000;
        while (DataLoader.getInstance().isHasTask(id)) {
            if (System.currentTimeMillis() > deadline) fail("no callback for " + request.path);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder;
    }

    @Test
    public void fromNetDeliversTheServersData() throws Exception {
        Recorder r = load(request(NetUrl.CONFIG, 1), DataLoadType.FROM_NET);
        assertEquals(1, r.messages.size());
        // The response carries back the flag 1 of its request and status 200.
        assertEquals(1, r.messages.get(0).flag);
        assertEquals(200, r.messages.get(0).status);
        assertNotNull(JSON.parseObject(r.messages.get(0).data.toString()).getString("HotKey"));
    }

    @Test
    public void listPagesByPerPageAndPage() throws Exception {
        Recorder r = load(request(NetUrl.REQUEST_RECOMMEND + "&per-page=20&page=2", 2), DataLoadType.FROM_NET_NEVER_SAVE);
        MainDataBean page = JSON.parseObject(r.messages.get(0).data.toString(), MainDataBean.class);
        assertEquals(2, page._meta.currentPage);
        // With 20 per page, page 2 is the last page, so currentPage equals pageCount.
        assertEquals(page._meta.pageCount, page._meta.currentPage);
        assertTrue(page.items.size() > 0 && page.items.size() <= 20);
    }

    @Test
    public void netCacheServesTheSavedAnswerWhenTheNetFails() throws Exception {
        ResponseData detail = request(NetUrl.REQUEST_ARPRIJECTS + "1", 1);
        Recorder first = load(detail, DataLoadType.FROM_NET_CACHE);
        String name = JSON.parseObject(first.messages.get(0).data.toString()).getString("name");
        // Once the server is closed, the second FROM_NET_CACHE load can only be answered by the
        // saved response.
        server.close();
        server = null;

        Recorder cached = load(detail, DataLoadType.FROM_NET_CACHE);
        assertEquals(name, JSON.parseObject(cached.messages.get(0).data.toString()).getString("name"));

        Recorder netOnly = load(detail, DataLoadType.FROM_NET);
        assertTrue(netOnly.errored);
        // FROM_NET does not fall back to the cache; a refused connection reaches notifyError as a
        // ConnectException.
        assertTrue(netOnly.exception instanceof ConnectException);
    }

    @Test
    public void cacheLazyNetAnswersFromTheCacheThenTheNet() throws Exception {
        ResponseData list = request(NetUrl.REQUEST_RECOMMEND + "&per-page=20&page=1", 1);
        // The cache is empty at first, so the first load answers once, from the net; the second
        // answers twice, from the cache and then the net, with the same body.
        assertEquals(1, load(list, DataLoadType.FROM_CACHE_LAZY_NET).messages.size());
        Recorder again = load(list, DataLoadType.FROM_CACHE_LAZY_NET);
        assertEquals(2, again.messages.size());
        assertEquals(again.messages.get(0).data.toString(), again.messages.get(1).data.toString());
    }

    @Test
    public void neverSaveKeepsNothingForLater() throws Exception {
        // Nothing is saved here, so the later FROM_NET_CACHE load, with the server closed, errors
        // and delivers no message.
        ResponseData list = request(NetUrl.REQUEST_NEW + "&per-page=20&page=2", 3);
        assertEquals(1, load(list, DataLoadType.FROM_NET_NEVER_SAVE).messages.size());
        server.close();
        server = null;
        Recorder later = load(list, DataLoadType.FROM_NET_CACHE);
        assertTrue(later.errored);
        assertTrue(later.messages.isEmpty());
    }

    @Test
    public void serverErrorCodeAndErrorStatusReachNotifyError() throws Exception {
        Recorder missing = load(request(NetUrl.REQUEST_ARPRIJECTS + "no-such-project", 4), DataLoadType.FROM_NET_CACHE);
        assertTrue(missing.errored);
        // An unknown project comes back as server code 30000 in the error response, with the
        // request's flag 4 and no exception, because the transport worked.
        assertEquals(30000, missing.error.code);
        assertEquals(4, missing.error.flag);
        assertNull(missing.exception);

        // Set up by hand, this request has no signature and is refused with status 401.
        ResponseData unsigned = new ResponseData();   // not built by RequestBeanBuilder: no signature
        unsigned.path = NetUrl.CONFIG;
        unsigned.type = InfoType.GET_REQUEST;
        Recorder refused = load(unsigned, DataLoadType.FROM_NET);
        assertTrue(refused.errored);
        assertEquals(401, refused.error.status);
    }

    @Test
    public void httpHelperSendsJsonParamsAsQueryAndKeepsTheCookie() throws Exception {
        // Clearing the cookie lets the first request receive a fresh session cookie from the
        // server.
        AppContext.cleanCookieToken();
        ResponseData images = request(NetUrl.REQUEST_DISTINGIUSH_PIC, 2);
        JSONObject params = new JSONObject();
        params.put("id", 1);
        params.put("per-page", 5);
        params.put("page", 2);
        // For this GET, the JSON data is sent as query parameters, as the sent request's params
        // show.
        images.data = params;
        Recorder r = load(images, DataLoadType.FROM_NET_NEVER_SAVE);
        assertEquals(2, JSON.parseObject(r.messages.get(0).data.toString()).getJSONObject("_meta").getIntValue("currentPage"));
        StandInServer.Request sent = server.requests.get(server.requests.size() - 1);
        assertEquals("5", sent.param("per-page"));
        assertEquals("1", sent.param("id"));

        // the session cookie the server set comes back with the next request, and is stored
        String stored = SharedPreferenceUtil.getInstance().getString("cookie_const");
        assertTrue(stored, stored.startsWith("sid="));
        load(request(NetUrl.CONFIG, 1), DataLoadType.FROM_NET);
        // The stored "cookie_const" value goes back to the server as the next request's cookie
        // header.
        assertEquals(stored, server.requests.get(server.requests.size() - 1).header("cookie"));
    }

    @Test
    public void requestBeanBuilderSignsTheUrlForTheStoredRegion() {
        // NetUrl's URLs are static, so initUrl rebuilds them for the "en" region, and the test
        // restores "zh" at its end for the other tests.
        SharedPreferenceUtil.getInstance().setString("regional_choice", "en");
        NetUrl.initUrl();
        assertTrue(NetUrl.CONFIG.startsWith(BuildConfig.API_HOST_API_EN + "/"));
        ResponseData plain = request(NetUrl.CONFIG, 1);
        ResponseData withQuery = request(NetUrl.REQUEST_RECOMMEND, 1);
        // requestId is joined with "?" to a URL without a query and with "&" to one that has a
        // query; sign follows it.
        assertTrue(plain.path, plain.path.startsWith(NetUrl.CONFIG + "?requestId="));
        assertTrue(withQuery.path, withQuery.path.startsWith(NetUrl.REQUEST_RECOMMEND + "&requestId="));
        assertTrue(plain.path.contains("&sign="));
        SharedPreferenceUtil.getInstance().setString("regional_choice", "zh");
        NetUrl.initUrl();
    }
}
