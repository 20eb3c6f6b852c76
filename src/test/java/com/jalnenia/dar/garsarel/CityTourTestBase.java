package com.jalnenia.dar.garsarel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnenia.dar.garsarel.ui.widget.map.MapView;
import com.jalnenia.dar.garsarel.utils.UserInfoSP;
import com.jalnenia.dar.stub.CityTourRoutes;
import com.jalnenia.dar.stub.StandInServer;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.junit.Before;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** The stand-in city-tour server for each test, and views that record what their presenter shows. */
public abstract class CityTourTestBase {
    protected static final String API = "api.example", APP = "app.example", SERVICE = "service.example",
            SHOP = "shop-api.example";
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        UserInfoSP.getInstance(App.getInstance()).setToken("");
    }

    @After
    public void stopServer() {
        if (server != null) server.close();
    }

    /** Logs the seeded user with this id in, as a login would: a token the server knows, stored by the app. */
    protected String login(int userId) {
        String token = "test-token-" + userId;
        CityTourRoutes.TOKENS.put(token, userId);
        UserInfoSP.getInstance(App.getInstance()).setToken(token);
        return token;
    }

    /** Starts a screen the way its caller (a screen) does, with its static start method, then runs it. */
    protected static <A extends Activity> A launch(Class<A> type, Consumer<Context> starter) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(caller);
        return follow(caller, type);
    }

    /** Runs the screen that another screen has just started. */
    protected static <A extends Activity> A follow(Activity from, Class<A> type) {
        return run(type, shadowOf(from).getNextStartedActivity());
    }

    private static <A extends Activity> A run(Class<A> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Clicks a row of a ListView or GridView. */
    protected static void clickRow(AbsListView list, int position) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A RecyclerView's item, scrolled into view. */
    protected static RecyclerView.ViewHolder item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The text of the app's own toasts (a TextView as their view) or of plain ones. */
    protected static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View v = ShadowToast.getLatestToast().getView();
        return v instanceof TextView ? text(v) : ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds (network callbacks arrive from other threads). */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));   // the app's clock moves with real time
        }
    }

    /** Draws the map until its picture has loaded: the view reports the image loaded from its drawing pass. */
    public static void awaitMapImage(MapView map) {
        Bitmap screen = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        await(() -> {
            map.draw(new Canvas(screen));
            return map.isImageLoaded();
        });
    }

    /** A contract View that records each call; getters answer what {@link #answer} set. */
    public static final class Recorder implements InvocationHandler {
        public final List<String> calls = new CopyOnWriteArrayList<>();
        private final Map<String, Object[]> args = new ConcurrentHashMap<>();
        private final Map<String, Object> answers = new ConcurrentHashMap<>();
        private final Object proxy;

        private Recorder(Class<?> type) {
            proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
        }

        @SuppressWarnings("unchecked")
        public static <V> V view(Class<V> type, Recorder[] out) {
            out[0] = new Recorder(type);
            return (V) out[0].proxy;
        }

        public Recorder answer(String method, Object value) {
            answers.put(method, value);
            return this;
        }

        @Override
        public Object invoke(Object p, Method m, Object[] a) {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : "view";
            }
            calls.add(m.getName());
            args.put(m.getName(), a == null ? new Object[0] : a);
            if (answers.containsKey(m.getName())) return answers.get(m.getName());
            Class<?> r = m.getReturnType();
            return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : null;
        }

        /** Waits for the call and gives its arguments. */
        public Object[] await(String method) {
            CityTourTestBase.await(() -> calls.contains(method));
            return args.get(method);
        }

        @SuppressWarnings("unchecked")
        public <T> T arg(String method) {
            return (T) await(method)[0];
        }
    }
}
