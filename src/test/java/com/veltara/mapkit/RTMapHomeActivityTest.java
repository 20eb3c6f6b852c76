/*
 * Drives the indoor map activity under Robolectric as a visitor would: it starts the map with a
 * building id, clicks views, reports location fixes and runs the picker screens the map opens.
 * start sets up the activity and drains the main looper, and click, pick and here each end by
 * idling too, so posted UI work has run before any assertion. pick plays out the map's request for
 * a result: it takes the next intent the map started, runs that screen, types a key, clicks the
 * first row and delivers the picker's result back to the map. here reports a fix through the
 * LocationApp singleton, and the map then shows it as its start point. The tests cover switching
 * floors, planning a route (also under a locale that writes decimals with a comma), navigating
 * until arrival, swapping start and end, a search on another floor and an empty id.
 */
package com.veltara.mapkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rtm.common.model.RMLocation;
import com.rtm.location.LocationApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

/** The indoor map started as Home's AR button starts it, used as a visitor would. */
@RunWith(RobolectricTestRunner.class)
public class RTMapHomeActivityTest {
    /**
     * Used both as the buildingId extra and as the building of every fix here reports, so the
     * fixes belong to the building that start loaded.
     */
    private static final String BUILDING = "861100010070300074";
    private RTMapHomeActivity map;

    @Before
    public void grant() {
        // Grants are made on the application's shadow before each test, so the activity already
        // holds the phone-state, storage and location permissions when setup runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private RTMapHomeActivity start(String buildingId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RTMapHomeActivity.class)
                .putExtra("buildingId", buildingId);
        // setup drives create, start, post-create, resume and visible, so the map's views exist
        // once it returns; idle then runs what those callbacks posted.
        ActivityController<RTMapHomeActivity> c = Robolectric.buildActivity(RTMapHomeActivity.class, intent).setup();
        idle();
        return c.get();
    }

    private static void idle() {
        // Runs every task that is due now on the main looper, so handler-posted updates have
        // landed before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        map.findViewById(id).performClick();
        idle();
    }

    /** Runs the picker screen the map started, types, picks the first row and hands its result back. */
    private void pick(Class<? extends Activity> screen, int editId, int listId, String typed) {
        // Takes the oldest started intent not yet consumed, so consecutive picks handle the
        // screens in the order the map opened them; if none was started this is null and the next
        // line throws.
        Intent started = shadowOf(map).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The picker is built from the very intent the map sent, so it receives the map's extras.
        Activity picker = Robolectric.buildActivity(screen, started).setup().get();
        idle();
        ((EditText) picker.findViewById(editId)).setText(typed);
        idle();
        ListView list = picker.findViewById(listId);
        // Lays the list out so that its result rows exist as child views; without this
        // getChildAt(0) would have no row to return.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        // Robolectric does not route a finished screen's result back on its own, so the picker's
        // result code and intent are handed to the map's onActivityResult here.
        shadowOf(map).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private void here(float x, float y) {
        // A fix on floor F1 of BUILDING at the given x and y, which the running map receives
        // through the LocationApp singleton.
        RMLocation fix = new RMLocation();
        fix.error = 0;
        fix.setBuildID(BUILDING);
        fix.setFloor("F1");
        fix.setX(x);
        fix.setY(y);
        LocationApp.getInstance().reportLocation(fix);
        idle();
    }

    @Test
    public void theBuildingsMapLoadsWithItsFloors() {
        map = start(BUILDING);
        assertEquals("唐人街文化中心", text(R.id.tv_title));
        assertEquals("F1", text(R.id.tv_floor));
        assertEquals(View.GONE, map.findViewById(R.id.rl_loading).getVisibility());

        click(R.id.tv_floor_sel);
        NumberPicker wheel = map.findViewById(R.id.np_floor);
        // The wheel's range is inclusive, so the floor count is max minus min plus one; for
        // example min 0 and max 2 give 3.
        assertEquals(3, wheel.getMaxValue() - wheel.getMinValue() + 1);
        // One step above the minimum selects the second floor, which the floor label then shows as
        // F2.
        wheel.setValue(wheel.getMinValue() + 1);
        click(R.id.tv_wheel_ok);
        assertEquals("F2", text(R.id.tv_floor));
    }

    @Test
    public void startAndEndPlanARouteThatFillsTheRouteBook() {
        map = start(BUILDING);
        here(5, 20);
        assertEquals(map.getString(R.string.lib_mapkit_my_location), text(R.id.tv_nav_start));
        click(R.id.tv_nav_end);
        pick(RTMapSelectPoiActivity.class, R.id.et_select_key, R.id.lv_select_result, "功夫茶室");
        assertEquals("功夫茶室", text(R.id.tv_nav_end));
        assertEquals(View.VISIBLE, map.findViewById(R.id.rl_routbook_lay).getVisibility());
        RecyclerView book = map.findViewById(R.id.lst_routebook);
        assertTrue(book.getAdapter().getItemCount() >= 3);   // start, the steps, the simulation row
        assertTrue(text(R.id.tv_wallk).contains("米"));
    }

    @Test
    public void aRouteIsPlannedOnAPhoneThatWritesDecimalsWithACommaToo() {
        // Locale.setDefault changes the whole JVM, so the old default is saved here and restored
        // in finally so that later tests do not run under German.
        Locale phone = Locale.getDefault();
        // German writes decimals with a comma, for example 5.5 as "5,5"; the route must still be
        // planned and the walk length shown.
        Locale.setDefault(Locale.GERMANY);
        try {
            map = start(BUILDING);
            here(5, 20);
            click(R.id.tv_nav_end);
            pick(RTMapSelectPoiActivity.class, R.id.et_select_key, R.id.lv_select_result, "功夫茶室");
            assertEquals(View.VISIBLE, map.findViewById(R.id.rl_routbook_lay).getVisibility());
            assertTrue(text(R.id.tv_wallk).contains("米"));
        } finally {
            Locale.setDefault(phone);
        }
    }

    @Test
    public void navigationStartsAndEndsOnArrival() {
        map = start(BUILDING);
        here(5, 20);
        click(R.id.tv_nav_end);
        pick(RTMapSelectPoiActivity.class, R.id.et_select_key, R.id.lv_select_result, "龙凤饼家");
        click(R.id.tv_navi_go);
        assertEquals(map.getString(R.string.lib_mapkit_navigationg_started), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, map.findViewById(R.id.rl_navi_tips).getVisibility());

        // Moves the looper's clock forward 90 seconds and runs every delayed task that falls due
        // in that span, so navigation reaches arrival without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals(map.getString(R.string.lib_mapkit_navigationg_end), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, map.findViewById(R.id.rl_navi_tips).getVisibility());
    }

    @Test
    public void swappingStartAndEnd() {
        map = start(BUILDING);
        // With no start picked yet, the swap is refused and a toast asks for a start.
        click(R.id.iv_switch);
        assertEquals(map.getString(R.string.lib_mapkit_pick_start), ShadowToast.getTextOfLatestToast());

        click(R.id.tv_nav_start);
        pick(RTMapSelectPoiActivity.class, R.id.et_select_key, R.id.lv_select_result, "中华茶馆");
        // The start is now set but the end is still empty, so the swap asks for an end instead.
        click(R.id.iv_switch);
        assertEquals(map.getString(R.string.lib_mapkit_pick_end), ShadowToast.getTextOfLatestToast());
        click(R.id.tv_nav_end);
        pick(RTMapSelectPoiActivity.class, R.id.et_select_key, R.id.lv_select_result, "丝绸坊");

        // With both ends set, the swap exchanges the two labels.
        click(R.id.iv_switch);
        assertEquals("丝绸坊", text(R.id.tv_nav_start));
        assertEquals("中华茶馆", text(R.id.tv_nav_end));
    }

    @Test
    public void aSearchResultOnAnotherFloorIsShownOnTheMap() {
        map = start(BUILDING);
        click(R.id.tv_floor_sel);
        NumberPicker wheel = map.findViewById(R.id.np_floor);
        wheel.setValue(wheel.getMinValue() + 1);
        click(R.id.tv_wheel_ok);
        click(R.id.tv_search);
        pick(RTMapASearchActivity.class, R.id.et_search_key, R.id.lv_search_result, "茶");
        assertEquals("F2", text(R.id.tv_floor));
        assertNotNull(map.findViewById(R.id.mv_map));
    }

    @Test
    public void anEmptyBuildingIdIsRefused() {
        // An empty id makes the map show a toast and finish itself during setup, so isFinishing is
        // already true when start returns.
        map = start("");
        assertEquals(map.getString(R.string.lib_mapkit_bulid_id_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(map.isFinishing());
    }
}
