/*
 * Lets the user pick between the China region and the other region. The choice is stored under the
 * regional_choice preference, and the active entry is marked with a right-hand drawable. A click
 * on the inactive entry asks for confirmation. On confirm, the markers swap, a background task
 * clears the dataCache folder, and the new value is written to the preferences and to mRegional.
 * When the deletion succeeds, the task posts a REGIONAL_SWITCH event on EventBus and closes the
 * screen. The question icon only opens a help dialog.
 */
package com.jalnenia.dar.wwzar.user.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.project.common.base.BaseActivity;
import com.jalnenia.dar.wwzar.project.common.util.Util;
import com.jalnenia.dar.wwzar.project.library.app.MessageEvent;
import com.jalnenia.dar.wwzar.project.library.constants.MessageType;
import com.jalnenia.dar.wwzar.project.library.util.SharedPreferenceUtil;
import com.jalnenia.dar.wwzar.project.library.util.TextDrawableUtil;
import com.jalnenia.dar.wwzar.project.library.util.Utils;
import com.jalnenia.dar.wwzar.ui.view.dialog.RegionHelpDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class RegionalSwitchActivity extends BaseActivity {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tv_china) TextView tvChina;
    @BindView(R.id.tv_other) TextView tvOther;
    @BindView(R.id.iv_question) ImageView ivQuestion;
    /**
     * Current region, zh or en. It defaults to zh when nothing is stored, and any value other than
     * zh is shown as the other region.
     */
    private String mRegional;
    /**
     * The most recently started cache-clearing task; each switch replaces it with a new one.
     */
    private CleanCacheTask asyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regional_switch);
        ButterKnife.bind(this);
        toolbar.setTitle(R.string.regional_choice);
        initToolbar(toolbar);
        mRegional = SharedPreferenceUtil.getInstance().getString("regional_choice", "zh");
        // Only one entry carries the marker, so the other entry's compound drawables are cleared.
        if (mRegional.equals("zh")) {
            TextDrawableUtil.setTextDrawableRight(tvChina, R.mipmap.switch_language);
            tvOther.setCompoundDrawables(null, null, null, null);
        } else {
            TextDrawableUtil.setTextDrawableRight(tvOther, R.mipmap.switch_language);
            tvChina.setCompoundDrawables(null, null, null, null);
        }
    }

    @OnClick({R.id.iv_question, R.id.tv_china, R.id.tv_other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_question:
                new RegionHelpDialog(this).show();
                break;
            case R.id.tv_china:
                // Tapping the region that is already active does nothing. Only a change asks for
                // confirmation, and cancel just closes the dialog.
                if (!mRegional.equals("zh")) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(RegionalSwitchActivity.this);
                    alertDialog.setMessage(getResources().getString(R.string.region_tips_text_select_tips));
                    alertDialog.setPositiveButton(getResources().getString(R.string.tip_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switchZH();
                        }
                    }).setNegativeButton(getResources().getString(R.string.tip_cancel), null);
                    alertDialog.show();
                }
                break;
            case R.id.tv_other:
                // Same check for en. A stored value that is neither zh nor en shows the dialog for
                // both entries.
                if (!mRegional.equals("en")) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(RegionalSwitchActivity.this);
                    alertDialog.setMessage(getResources().getString(R.string.region_tips_text_select_tips));
                    alertDialog.setPositiveButton(getResources().getString(R.string.tip_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switchEN();
                        }
                    }).setNegativeButton(getResources().getString(R.string.tip_cancel), null);
                    alertDialog.show();
                }
                break;
        }
    }

    public void switchZH() {
        TextDrawableUtil.setTextDrawableRight(tvChina, R.mipmap.switch_language);
        tvOther.setCompoundDrawables(null, null, null, null);
        // execute returns at once. The preference below is therefore written before the task's
        // onPostExecute can run on the main thread and post the switch event.
        cleanCache();

        // The choice is saved even if the later deletion fails; in that case the screen simply
        // stays open.
        SharedPreferenceUtil.getInstance().setString("regional_choice", "zh");
        mRegional = "zh";
    }

    public void switchEN() {
        TextDrawableUtil.setTextDrawableRight(tvOther, R.mipmap.switch_language);
        tvChina.setCompoundDrawables(null, null, null, null);
        cleanCache();

        SharedPreferenceUtil.getInstance().setString("regional_choice", "en");
        mRegional = "en";
    }

    public void cleanCache() {
        asyncTask = new CleanCacheTask();
        asyncTask.execute();
    }

    public class CleanCacheTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // A cancelled task skips the deletion.
            if (isCancelled()) {
                return null;
            }
            try {
                // Any exception thrown while clearing the dataCache folder becomes a false result.
                Util.deleteFolderFile(new File(Utils.getFolderDir("dataCache")));
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog covers the deletion and is removed in onPostExecute whatever the
            // outcome.
            showProgressDialog(null);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            removeProgressDialog();
            if (result) {
                // Listeners for REGIONAL_SWITCH are told only after the cache has been cleared,
                // and then this screen closes.
                EventBus.getDefault().post(new MessageEvent(MessageType.REGIONAL_SWITCH));
                finish();
            }

        }
    }
}
