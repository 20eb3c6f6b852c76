/*
 * Finds POIs by name on one building floor and returns the chosen one to the caller. A MapView
 * that is never put on screen loads the floor named in the intent extras. search refills the
 * shared results list that the ListView adapter reads; it runs after every text edit and once more
 * when loading finishes. Each way out (row tap, go button, show all) puts a result in an intent,
 * sets RESULT_OK and finishes.
 */
package com.veltara.mapkit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rtm.common.model.POI;
import com.rtm.frm.nmap.MapView;
import com.rtm.frm.nmap.ifs.OnMapLoadCallBack;
import com.veltara.mapkit.model.PoiArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Search by name on the floor the map shows (extras "buildId", "floor"). Returns "poi" for a
 * tapped result, "endpoi" for its "go here" button, "pois" (all results) for "show all".
 */
public class RTMapASearchActivity extends AppCompatActivity {
    /** Not shown: it loads the floor so that its POIs can be found by name. */
    private MapView mapView;
    private EditText etKey;
    /**
     * Shared by search, the adapter and the click handlers; ListView positions equal indexes here
     * because the list has no header rows.
     */
    private final List<POI> results = new ArrayList<>();
    private ResultAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapkit_a_search);
        etKey = findViewById(R.id.et_search_key);
        ListView lvResult = findViewById(R.id.lv_search_result);
        adapter = new ResultAdapter();
        lvResult.setAdapter(adapter);
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                back(new Intent().putExtra("poi", results.get(position)));
            }
        });
        findViewById(R.id.tv_search_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no results, "show all" does nothing and the activity stays open.
                if (!results.isEmpty()) {
                    back(new Intent().putExtra("pois", new PoiArray(results)));
                }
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
                // Only afterTextChanged is used, so each edit runs one full search over the loaded
                // floor.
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
                // Reruns the search with whatever was typed while the floor was loading; until now
                // that text found nothing.
                search();
            }

            @Override
            public void onMapLoadError(String err) {
            }
        });
        mapView.loadMap(getIntent().getStringExtra("buildId"), getIntent().getStringExtra("floor"));
    }

    private void search() {
        // Cleared first, so that before the floor has loaded the list shows empty rather than
        // stale matches.
        results.clear();
        if (mapView.isLoadOver()) {
            // The key is trimmed, so "  lift " and "lift" search the same.
            results.addAll(mapView.findPoisByName(etKey.getText().toString().trim(), true));
        }
        // Must follow every change to results so that the ListView redraws from the new contents.
        adapter.notifyDataSetChanged();
    }

    private void back(Intent data) {
        // RESULT_OK is set only here, so leaving with the system back button keeps Android's
        // default cancelled result.
        setResult(RESULT_OK, data);
        finish();
    }

    private class ResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public POI getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; a new one is inflated only when no old row is offered.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.mapkit_item_poi, parent, false);
            }
            final POI poi = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_item_poi_name)).setText(poi.getName());
            // The listener is set on every bind, replacing the one from the row's earlier item, so
            // a recycled row returns its current POI.
            convertView.findViewById(R.id.tv_item_poi_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back(new Intent().putExtra("endpoi", poi));
                }
            });
            return convertView;
        }
    }
}
