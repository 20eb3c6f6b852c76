/*
 * Lists the .mp4 and .jpg files in NativeUnityBridge.MEDIA_PATH as a two-column grid, with an edit
 * mode that shows checkboxes, select-all and delete. onCreate binds the views, then initViews puts
 * a RecyclerViewWithEmpty into the layout, then initParams gives it a grid manager and a
 * GridAdapter over nailUrlList. Only after the storage permission is granted does initData scan
 * the folder into that list. nailUrlList is the state shared with the adapter. The activity
 * changes it in initData and onResume, then calls notifyDataSetChanged.
 */
package com.jalnenia.dar.wwzar.ui.album.activity;

import android.Manifest;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.wwzar.project.common.base.BaseActivity;
import com.jalnenia.dar.wwzar.project.library.permission.CheckPermListener;
import com.jalnenia.dar.wwzar.project.library.util.Utils;
import com.jalnenia.dar.wwzar.ui.album.widget.RecyclerViewWithEmpty;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AndroidAlbumActivity extends BaseActivity {
    /**
     * The span count of the grid: two thumbnails per row.
     */
    private static final int NAIL_NUM_PER_ROW = 2;
    /**
     * Absolute file paths handed to GridAdapter in initParams; the grid shows one cell per entry.
     */
    private ArrayList<String> nailUrlList = new ArrayList<>();

    private GridAdapter mGridAdapter;
    private RecyclerViewWithEmpty mRecyclerView;

    @BindView(R.id.imageview)
    ImageView imageview;
    @BindView(R.id.textview)
    TextView textview;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.emptyview)
    LinearLayout emptyview;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_album_layout);
        ButterKnife.bind(this);
        // The order matters: initParams sets a layout manager and adapter on mRecyclerView, which
        // initViews creates.
        initViews();
        initParams();
        // If permission is refused nothing is loaded, the list stays empty and the empty view
        // shows.
        checkPermission(new CheckPermListener() {
            @Override
            public void onSucceed() {
                initData();
            }

            @Override
            public void onFailed(List<String> permissions) {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void initViews() {
        // The recycler is made in code and replaces all children of the recyclerView container.
        // The layout's empty view is passed to it.
        mRecyclerView = new RecyclerViewWithEmpty(this);
        View emptyView = findViewById(R.id.emptyview);
        mRecyclerView.setEmptyView(emptyView);
        final LinearLayout linearLayout = findViewById(R.id.recyclerView);
        linearLayout.removeAllViews();
        linearLayout.addView(mRecyclerView);

        //设置标题
        toolbar.setTitle(R.string.album);
        initToolbar(toolbar);
    }

    @Override
    protected void initParams() {
        super.initParams();
        GridLayoutManager linearLayoutManager =
                new GridLayoutManager(this, NAIL_NUM_PER_ROW, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mGridAdapter = new GridAdapter(this, nailUrlList);
        mRecyclerView.setAdapter(mGridAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initData() {
        try {
            // The folder is created if it is missing, so a first run lists an empty folder.
            File dir = new File(NativeUnityBridge.MEDIA_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // listFiles returns null on an I/O error or when the path is not a folder. The loop
            // then throws, and the catch below reports it.
            File[] filses = dir.listFiles();
            for (int i = 0; i < filses.length; i++) {
                if (!filses[i].isDirectory()) {
                    String name = filses[i].getName();
                    // The check trims and lowercases the name, so "Clip.MP4" matches. The name is
                    // appended directly to MEDIA_PATH to form the stored path.
                    if (name.trim().toLowerCase().endsWith(".mp4") || name.trim().toLowerCase().endsWith(".jpg")) {
                        nailUrlList.add(NativeUnityBridge.MEDIA_PATH + name);
                    }
                }
            }
            mGridAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Reports the caught exception to crash reporting; the grid keeps whatever was added
            // before the failure.
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //文件不存在
        List<String> nailList = new ArrayList<>();
        for (String nailUrl : nailUrlList) {
            if (!Utils.fileIsExists(nailUrl)) {
                nailList.add(nailUrl);
            }
        }
        if (nailList.size() > 0) {
            nailUrlList.removeAll(nailList);
            if (mGridAdapter != null) {
                mGridAdapter.notifyDataSetChanged();
            }
        }

        // With nothing left, both edit toggles are hidden so edit mode cannot be entered, and the
        // title is reset.
        if (nailUrlList.size() == 0) {
            defaultView();
        }
    }

    /**
     * Unchecks select-all only. A programmatic setChecked fires no click, so the adapter's
     * selection is left as it is.
     */
    public void setNotAllStatus() {
        cbAll.setChecked(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees images Glide holds in memory once the grid is gone.
        Glide.get(this).clearMemory();
    }

    /**
     * Adds a gap to the left and below each cell, except that the left gap is removed for the
     * first cell of each row.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            //每行2个，偶数位置为每行第一个，把左边距设为0
            if (parent.getChildPosition(view) % 2 == 0) {
                outRect.left = 0;
            }
        }
    }

    @OnClick({R.id.imageview, R.id.textview, R.id.cb_all, R.id.tv_delete})
    public void onViewClicked(View view) {
        // No click does anything until initParams has created the adapter.
        if (mGridAdapter == null) {
            return;
        }
        switch (view.getId()) {
            // Enters edit mode: shows the bottom bar and checkboxes, swaps the edit icon for the
            // done text, and dims the delete text to half-transparent white.
            case R.id.imageview:
                relativeLayout.setVisibility(View.VISIBLE);
                mGridAdapter.setIsShowCbox(true);
                view.setVisibility(View.GONE);
                textview.setVisibility(View.VISIBLE);
                tvDelete.setTextColor(0x80ffffff);
                toolbar.setTitle(R.string.favorites_select_project);
                break;
            case R.id.textview:
                // Leaves edit mode: hides the bar and checkboxes and swaps the done text back for
                // the edit icon.
                relativeLayout.setVisibility(View.GONE);
                mGridAdapter.setIsShowCbox(false);
                view.setVisibility(View.GONE);
                imageview.setVisibility(View.VISIBLE);
                toolbar.setTitle(R.string.txt_my_album);
                break;
            case R.id.cb_all:
                // By the time the click arrives the checkbox has already toggled, so isChecked is
                // the new state.
                mGridAdapter.setAllSelect(cbAll.isChecked());
                break;
            case R.id.tv_delete:
                mGridAdapter.deleteBitmap();
                break;
            default:
                break;
        }
    }

    /**
     * Used when the list is empty. It hides both edit toggles whatever mode the screen is in.
     */
    public void defaultView() {
        imageview.setVisibility(View.GONE);
        textview.setVisibility(View.GONE);
        toolbar.setTitle(R.string.txt_my_album);
    }
}
