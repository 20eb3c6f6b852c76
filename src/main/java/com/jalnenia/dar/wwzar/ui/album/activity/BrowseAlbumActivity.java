/*
 * Shows a swipeable, full-screen gallery of the photo and video paths passed in through the
 * launching intent, with a position counter and print, delete and toolbar share actions. The path
 * list and the current index are shared by the page-change listener, the click handler and
 * UploadTask, so each one acts on whichever item is showing. Sharing a photo opens the share
 * dialog straight away. Picking a platform in that dialog starts UploadTask, which hashes the
 * current file and asks the server whether that hash is already stored. If it is not, the task
 * uploads the file, then hands the returned link, thumbnail and title to the dialog for sharing.
 */
package com.jalnenia.dar.wwzar.ui.album.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.print.PrintHelper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.UploadFileUtils;
import com.jalnenia.dar.wwzar.api.RequestBeanBuilder;
import com.jalnenia.dar.wwzar.constants.NetUrl;
import com.jalnenia.dar.wwzar.project.common.base.BaseActivity;
import com.jalnenia.dar.wwzar.project.library.algo.Md5Util;
import com.jalnenia.dar.wwzar.project.library.permission.CheckPermListener;
import com.jalnenia.dar.wwzar.project.library.util.NetworkUtil;
import com.jalnenia.dar.wwzar.project.library.util.StringUtil;
import com.jalnenia.dar.wwzar.project.library.util.ThumbnailUtil;
import com.jalnenia.dar.wwzar.project.library.util.Utils;
import com.jalnenia.dar.wwzar.project.library.widght.CustomToast;
import com.jalnenia.dar.wwzar.ui.album.utils.ResourceHelper;
import com.jalnenia.dar.wwzar.ui.view.dialog.ShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看照片和视频
 * <p/>
 */
public class BrowseAlbumActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Paths or URLs of the items, read from the "data" extra. The adapter is given this same list
     * object, so removing an entry here changes the pages once the adapter is notified.
     */
    private ArrayList<String> mPicsDatas;
    private ViewPager mViewPager;
    private GalleryPagerAdapter galleryPagerAdapter;
    /**
     * Index of the page on screen, kept current by onPageSelected. Delete, print, share and
     * UploadTask all read it.
     */
    private int mPosition;
    private ImageView ivDelete;
    private ImageView ivDown;
    private ImageView ivPrinter;
    /**
     * Set by gonePrinter to true when the current item ends in mp4 or 3gp. It switches the share
     * menu to the video-only dialog.
     */
    private boolean isVideo;
    public Toolbar toolbar;
    /**
     * Defaults to true when the extra is absent. When false, the delete button is hidden and the
     * share dialog gets showView instead of hideView.
     */
    private boolean isLocalPic;
    private String imageUrl;
    private TextView tvCenterTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or the request throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_browse_album);
        // Keep this order, because initParams and initListeners dereference the views and the
        // dialog that initViews creates.
        initViews();
        initParams();
        initListeners();
    }

    @Override
    protected void initViews() {
        // Most views are found by resource name through ResourceHelper rather than by generated R
        // ids; the toolbar is the exception.
        mViewPager = findViewById(ResourceHelper.getInstance(this).getId(
                "gallery_viewpager"));
        ivDown = findViewById(ResourceHelper.getInstance(this).getId("iv_down"));
        ivPrinter = findViewById(ResourceHelper.getInstance(this).getId("iv_printer"));
        tvCenterTitle = findViewById(ResourceHelper.getInstance(this).getId("tv_center_title"));
        ivDelete = findViewById(ResourceHelper.getInstance(this).getId("iv_delete"));
        toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar);
        // A single share dialog is created here and reused for every share. Choosing a platform
        // stores it in shareMedia and starts an upload of the current item, whose result is shared
        // in onPostExecute.
        dialog = new ShareDialog(this);
        dialog.setOnCallbackListener(new ShareDialog.OnCallbackListener() {

            public void onCallback(SHARE_MEDIA shareMedia) {
                // 分享到平台
                BrowseAlbumActivity.this.shareMedia = shareMedia;
                new UploadTask().execute();
            }

        });
    }

    @Override
    protected void initParams() {
        // An exception here, such as a null list when the "data" extra is absent, is only printed,
        // and the steps after the failing one are skipped.
        try {
            mPicsDatas = getIntent().getStringArrayListExtra("data");
            mPosition = getIntent().getIntExtra("position", 0);
            isLocalPic = getIntent().getBooleanExtra("isLocalPic", true);
            mViewPager.measure(0, 0);
            // Leaves a 50-pixel gap between neighbouring pages while swiping.
            mViewPager.setPageMargin(50);
            galleryPagerAdapter = new GalleryPagerAdapter(this, mPicsDatas, isLocalPic);
            mViewPager.setAdapter(galleryPagerAdapter);
            mViewPager.setCurrentItem(mPosition);
            // The counter is one-based: position 2 in a list of 5 shows "3/5".
            tvCenterTitle.setText((mPosition + 1) + "/" + mPicsDatas.size());
            // gonePrinter both shows or hides the print button and reports whether the item is a
            // video.
            isVideo = gonePrinter(mPicsDatas.get(mPosition));
            if (!isLocalPic) {
                ivDelete.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_album, menu);
        return true;
    }

    @Override
    protected void initListeners() {

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the share item is acted on, but every menu click returns true as handled.
                if (item.getItemId() == R.id.action_share) {
                    if (!isVideo) {
                        // Stored in a field because the save callback below reads it later, when
                        // the user taps save.
                        imageUrl = mPicsDatas.get(mPosition);
                        dialog.builder().setSubTitle(getResources().getString(R.string.share_title)).setShareText
                                (getResources().getString(R.string.share_tracking_context));
                        if (isLocalPic) {
                            dialog.hideView();
                        } else {
                            dialog.showView();
                        }
                        // Values starting with "http" go to the dialog as a remote image (type 1);
                        // anything else is treated as a local file path (type 0).
                        if (imageUrl.startsWith("http")) {
                            dialog.setType(1).setImageUrl(imageUrl);
                        } else {
                            dialog.setType(0).setImageFile(new File
                                    (imageUrl));
                        }
                        dialog.show();
                        // The save listener is replaced on each share click. It loads imageUrl as
                        // a bitmap through Glide, then asks for write-storage permission. Only
                        // when permission is granted does it write the image to the gallery and
                        // show a toast; a denial does nothing.
                        dialog.setOnSaveListener(new ShareDialog.OnSaveListener() {
                            @Override
                            public void onSave() {
                                MobclickAgent.onEvent(BrowseAlbumActivity.this, "MarkerScan_Click_Download");
                                if (!TextUtils.isEmpty(imageUrl)) {
                                    Glide.with(BrowseAlbumActivity.this).load(imageUrl).asBitmap().diskCacheStrategy
                                            (DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(final Bitmap resource, GlideAnimation<? super
                                                Bitmap> glideAnimation) {
                                            checkPermission(new CheckPermListener() {
                                                                @Override
                                                                public void onSucceed() {
                                                                    ThumbnailUtil.saveImageToGallery
                                                                            (BrowseAlbumActivity.this, resource);
                                                                    CustomToast.show(getResources().getString(R
                                                                            .string.save_media), Toast.LENGTH_SHORT);
                                                                }

                                                                @Override
                                                                public void onFailed(List<String> permission) {
                                                                }
                                                            }, android.Manifest.permission
                                                    .WRITE_EXTERNAL_STORAGE);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // Videos get a type 4 dialog with the screen-recording text and the extra
                        // view hidden. No image URL or file is set for it here.
                        dialog.builder().setType(4).setSubTitle(getResources
                                ().getString(R.string
                                .share_title)).setShareText(getResources().getString(R.string
                                .share_screen_recording)).hideView().show();
                    }
                }
                return true;
            }
        });

        ivDown.setOnClickListener(this);
        ivPrinter.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        // Keeps mPosition, the counter, the print button and the video flag in step with swiping.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                int size = mPicsDatas.size();
                tvCenterTitle.setText((position + 1) + "/" + size);
                isVideo = gonePrinter(mPicsDatas.get(position));
                if (!isLocalPic) {
                    ivDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked id against an id looked up by name through
        // ResourceHelper.
        int id = v.getId();

        if (id == ResourceHelper.getInstance(this).getId("iv_delete")) {
            if (mPicsDatas.size() == 0) {
                return;
            }
            // Deletes the backing file from storage before dropping the entry.
            // notifyDataSetChanged then rebuilds the pages, because the adapter reports
            // POSITION_NONE for every page.
            Utils.deleteSDCardFolder(new File(mPicsDatas.get(mPosition)));
            mPicsDatas.remove(mPosition);
            galleryPagerAdapter.notifyDataSetChanged();
            if (mPicsDatas.size() == 0) {
                tvCenterTitle.setText("0/0");
                finish();
            } else {
                // mPosition is left unchanged, so deleting item 3 of 5 shows "3/4".
                tvCenterTitle.setText((mPosition + 1) + "/" + mPicsDatas.size());
            }

        } else if (id == ResourceHelper.getInstance(this).getId("iv_printer")) {
            if (mPicsDatas == null || mPicsDatas.size() == 0)
                return;
            // Printing starts only after Glide has finished loading the current item as a bitmap,
            // so it runs asynchronously.
            Glide.with(this)
                    .load(mPicsDatas.get(mPosition))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            print(bitmap);
                        }
                    });

        } else if (id == ResourceHelper.getInstance(this).getId("tv_right_title_layout")) {
            if (!NetworkUtil.isNetworkAvailable()) {
                Toast.makeText(this, this.getString(ResourceHelper.getInstance(this).getStringId("txt_network_tip")), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            if (mPicsDatas == null || mPicsDatas.size() == 0) {
                return;
            }
            String data = mPicsDatas.get(mPosition);
            if (data == null)
                return;
        }
    }

    /**
     * Fit scaling keeps the whole image on the page; printBitmap hands the bitmap to the system
     * print flow under the given job name.
     */
    private void print(Bitmap bitmap) {
        PrintHelper photoPrinter = new PrintHelper(this);
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        photoPrinter.printBitmap("Print Bitmap", bitmap);
    }

    /**
     * Classifies an item by the text after its last dot, case-sensitively: "clip.mp4" hides the
     * print button and returns true, while "clip.MP4" counts as a photo. A path with no dot uses
     * the whole path as its extension.
     */
    private boolean gonePrinter(String path) {
        String provrty = path.substring(path.lastIndexOf(".") + 1);
        if (provrty.equals("mp4") || provrty.equals("3gp")) {
            ivPrinter.setVisibility(View.GONE);
            return true;
        } else {
            ivPrinter.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean isShowBacking() {
        return false;
    }

    /**
     * shareMedia is set by the dialog callback before UploadTask runs; shareUrl, thumbUrl and
     * shareTitle are filled in by onPostExecute.
     */
    private ShareDialog dialog;
    private String shareUrl;
    private String thumbUrl;
    private String shareTitle;
    private SHARE_MEDIA shareMedia;

    /**
     * Runs on a background thread and reads mPicsDatas and mPosition when it starts, not when it
     * is created.
     */
    public class UploadTask extends AsyncTask<Object, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            if (isCancelled()) {
                return null;
            }
            String path = mPicsDatas.get(mPosition);
            String name = null;
            String md5 = null;
            try {
                // When a path contains both "@" and "$", the text between the last "@" and the
                // last "$" is sent as "uniqid": "/x/a@123$.jpg" gives "123". Otherwise an empty
                // value is sent.
                if (path.contains("@") && path.contains("$")) {
                    name = path.substring(path.lastIndexOf("@") + 1, path.lastIndexOf("$"));
                }
                // If hashing fails, for example because the file cannot be read, md5 stays null
                // and the task returns null before making any network call.
                md5 = Md5Util.getFileMD5(new File(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (md5 == null) {
                return null;
            }

            // 检查文件是否存在
            boolean exist = false;
            String response;
            {
                RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(BrowseAlbumActivity.this);
                builder.setUrl(NetUrl.CHECK_FILE_URL);
                // The check URL comes from a synchronous builder request, and the hash is appended
                // to it as an extra query parameter.
                String checkPath = builder.syncRequest().path;
                response = UploadFileUtils.doGet(checkPath + "&md5=" + md5, null);
                // Makes up to three GET attempts in all, counting the one above, and stops at the
                // first non-null response.
                for (int count = 0; response == null && count < 2; count++) { // 循环两次
                    response = UploadFileUtils.doGet(checkPath + "&md5=" + md5, null);
                }

                // A missing, empty or unparsable response leaves exist false, so the file is
                // uploaded anyway.
                if (response != null && response.length() > 0) {
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONObject jsonData = json.getJSONObject("data");
                        exist = jsonData.getBoolean("exist");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!exist) {// 不存在
                String de = null;
                String provrty = path.substring(path.lastIndexOf(".") + 1);
                // Only mp4 and 3gp files set the type to "video"; other files pass null as the
                // type value.
                if (provrty.equals("mp4") || provrty.equals("3gp")) {
                    de = "video";
                }
                File upFile = new File(path);
                response = UploadFileUtils.uploadFile(upFile, UploadFileUtils
                        .getUrl
                                (BrowseAlbumActivity.this, NetUrl.UPLOAD_URL),
                        new String[]{"type", "md5", "uniqid"}, new String[]{de, md5, StringUtil.doEmpty(name)});
            }
            // Returns the check response when the server already holds the file, or the upload
            // response otherwise. onPostExecute parses both the same way.
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result makes the JSONObject constructor throw, so the catch block shows the
            // network tip.
            try {
                JSONObject root = new JSONObject(result);
                int code = root.getInt("code");
                // On code 200, the dialog receives the server's url, title and thumbnail and
                // shares to the stored platform. An empty thumbnail is passed to the dialog as
                // null.
                if (code == 200) {
                    JSONObject data = root.getJSONObject("data");
                    shareUrl = data.optString("url");
                    thumbUrl = data.optString("thumb");
                    shareTitle = data.optString("title");

                    dialog.setUrl(shareUrl);
                    dialog.setSubTitle(shareTitle);
                    if (TextUtils.isEmpty(thumbUrl)) {
                        dialog.setThumbUrl(null);
                    } else {
                        dialog.setThumbUrl(thumbUrl);
                    }
                    dialog.shareVideo(shareMedia);
                    dialog.resetView();
                } else {
                    // getString throws if "message" is missing, and control then falls to the
                    // catch, which shows the network tip.
                    String message = root.getString("message");
                    if (message != null && message.length() > 0) {
                        Toast.makeText(BrowseAlbumActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(BrowseAlbumActivity.this, BrowseAlbumActivity.this.getString(ResourceHelper.getInstance
                        (BrowseAlbumActivity.this).getStringId("txt_network_tip")), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share API so that its platform callbacks can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
