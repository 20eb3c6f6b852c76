/*
 * Lets the user choose a route endpoint: two shortcut rows return a fixed result at once, while
 * the text box drives a name search over every floor of the building. The floor list arrives
 * asynchronously from the building-detail request. After that, each edit of the text restarts the
 * search, which loads floors one at a time in a separate MapView built in code. The load callback
 * collects matches until the floor index passes the end, and the matches are then copied to the
 * list. A tapped row returns the POI at the same index.
 */
package com.veltara.mapkit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.rtm.common.model.Floor;
import com.rtm.common.model.POI;
import com.rtm.core.model.RMBuildDetail;
import com.rtm.frm.nmap.MapView;
import com.rtm.frm.nmap.ifs.OnMapLoadCallBack;
import com.rtm.net.RMBuildDetailUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the start or the end (extras "buildId", "selectmode" 300 start / 301 end): "my location"
 * returns "mypoi" 302, "pick on the map" returns "action" "show_map", a POI found by name on any
 * floor of the building returns "selectpoi".
 */
public class RTMapSelectPoiActivity extends AppCompatActivity {
    /**
     * Any other "selectmode" value, including a missing one (read as 0), gets the start hint.
     */
    private static final int MODE_END = 301;
    private static final int MY_POI = 302;
    /** Not shown: it loads one floor after another so that their POIs can be found by name. */
    private MapView mapView;
    private EditText etKey;
    private String buildId;
    private final List<String> floors = new ArrayList<>();
    /** The floor being searched, while a search runs through the floors. */
    private int floorIndex;
    private final List<POI> found = new ArrayList<>();
    /**
     * Snapshot of found, taken when a search ends; list rows and clicks index into this, so a
     * search that is refilling found cannot shift what a tap returns.
     */
    private final List<POI> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapkit_a_select_poi);
        buildId = getIntent().getStringExtra("buildId");
        etKey = findViewById(R.id.et_select_key);
        etKey.setHint(getIntent().getIntExtra("selectmode", 0) == MODE_END ? R.string.lib_mapkit_pick_end
                : R.string.lib_mapkit_pick_start);
        findViewById(R.id.tv_select_my_loc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(new Intent().putExtra("mypoi", MY_POI));
            }
        });
        findViewById(R.id.tv_select_on_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(new Intent().putExtra("action", "show_map"));
            }
        });
        ListView lvResult = findViewById(R.id.lv_select_result);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lvResult.setAdapter(adapter);
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                back(new Intent().putExtra("selectpoi", results.get(position)));
            }
        });
        etKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });
        mapView = new MapView(this);
        mapView.setOnMapLoadCallBack(new OnMapLoadCallBack() {
            @Override
            public void onMapLoadBegin() {
            }

            @Override
            public void onMapLoaded(float progress) {
            }

            @Override
            public void onMapLoadOver() {
                // Matches on the floor just loaded are added for the current key, then the next
                // floor is requested; e.g. with floors F1, F2 a search loads F1, then F2, then
                // index 2 ends the chain and shows the results.
                found.addAll(mapView.findPoisByName(etKey.getText().toString().trim(), true));
                searchFloor(floorIndex + 1);
            }

            @Override
            public void onMapLoadError(String err) {
                // A floor that fails to load is skipped rather than stopping the search.
                searchFloor(floorIndex + 1);
            }
        });
        RMBuildDetailUtil.requestBuildDetail(buildId, new RMBuildDetailUtil.OnGetBuildDetailListener() {
            @Override
            public void onFinished(RMBuildDetail buildDetail) {
                // With no building, floors stays empty, so every later search jumps straight to
                // showing an empty list.
                if (buildDetail.getBuild() != null) {
                    for (Floor f : buildDetail.getBuild().getFloorlist()) {
                        floors.add(f.getFloor());
                    }
                    // Runs any key typed before the floors arrived.
                    search();
                }
            }
        });
    }

    /**
     * Starts a search through all floors; a new search replaces a running one, since only the
     * map's last load reports back.
     */
    private void search() {
        found.clear();
        // A blank key shows an empty list without loading anything; pushing floorIndex to the end
        // makes a load still in flight end the chain instead of continuing it.
        if (etKey.getText().toString().trim().isEmpty()) {
            floorIndex = floors.size();
            showResults();
            return;
        }
        searchFloor(0);
    }

    private void searchFloor(int index) {
        // floorIndex records progress so the load callbacks know which floor comes next.
        floorIndex = index;
        if (index < floors.size()) {
            mapView.loadMap(buildId, floors.get(index));
        } else {
            showResults();
        }
    }

    private void showResults() {
        results.clear();
        // Rows show floor and name separated by two spaces, in the order the floors were searched.
        results.addAll(found);
        adapter.clear();
        for (POI poi : results) {
            adapter.add(poi.getFloor() + "  " + poi.getName());
        }
    }

    private void back(Intent data) {
        // Every exit returns RESULT_OK; the caller tells the choices apart by which extra is set.
        setResult(RESULT_OK, data);
        finish();
    }
}
