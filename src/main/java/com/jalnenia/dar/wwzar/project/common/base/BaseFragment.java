package com.jalnenia.dar.wwzar.project.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment 基类。onInit() runs once the activity and this fragment's view exist; the subclasses
 * call initParams() and initListeners() themselves.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Id of the last request handed to DataLoader, to check with DataLoader.isHasTask.
     */
    protected String requestID;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onInit();
    }

    protected abstract void onInit();

    protected void initParams() {
    }

    protected void initListeners() {
    }
}
