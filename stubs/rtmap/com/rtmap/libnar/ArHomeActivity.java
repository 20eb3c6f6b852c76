/*
 * Plain stand-in for the RTMap indoor-map SDK (its AR navigation part, com.rtmap.libnar), which no
 * package registry serves. Only the members the app calls.
 */
package com.rtmap.libnar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The AR navigation screen: shows nothing and returns the extras it was given as its result. */
public class ArHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (getIntent().getExtras() != null) {
            result.putExtras(getIntent().getExtras());
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
