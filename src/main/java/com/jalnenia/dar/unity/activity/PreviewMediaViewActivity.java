/*
 * Shows a captured photo or video full screen and lets the user close, save or share it. The file
 * path, the media type (0 for an image, any other value for a video) and uniqid arrive as Intent
 * extras. Saving adds an image to the gallery or copies a video into NativeUnityBridge.MEDIA_PATH,
 * and closing deletes the working file unless an image was saved, then returns to
 * UnityPlayerActivity. Images go to WeChat directly; for videos, ShareDialog's callback runs
 * UploadTask, which checks the file's MD5 on the server, uploads it if needed, and feeds the
 * returned link back into the dialog.
 */
package com.jalnenia.dar.unity.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.unity.UploadFileUtils;
import com.jalnenia.dar.wwzar.api.RequestBeanBuilder;
import com.jalnenia.dar.wwzar.constants.NetUrl;
import com.jalnenia.dar.wwzar.project.common.base.BaseActivity;
import com.jalnenia.dar.wwzar.project.library.algo.Md5Util;
import com.jalnenia.dar.wwzar.project.library.permission.CheckPermListener;
import com.jalnenia.dar.wwzar.project.library.util.LogUtil;
import com.jalnenia.dar.wwzar.project.library.util.StreamUtil;
import com.jalnenia.dar.wwzar.project.library.util.ThumbnailUtil;
import com.jalnenia.dar.wwzar.project.library.util.Utils;
import com.jalnenia.dar.wwzar.project.library.widght.CustomToast;
import com.jalnenia.dar.wwzar.ui.view.dialog.ShareDialog;
import com.jalnenia.dar.garsarel.dialog.ARShareDialog;
import com.jalnenia.dar.garsarel.utils.BitmapUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewMediaViewActivity extends BaseActivity {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_save)
    ImageView ivSave;
    @BindView(R.id.iv_share)
    ImageView ivShare;

    @BindView(R.id.picture)
    ImageView picture;
    @BindView(R.id.videoView)
    VideoView videoView;

    /**
     * The file being previewed; onClose deletes it unless it is an image that was saved.
     */
    private File mediaPath;
    private int mediaType;
    /**
     * Playback position in milliseconds, saved in onPause and restored in onResume.
     */
    private int currentPosition;
    private String shareTitle;
    private String thumbUrl;
    private String shareUrl;
    private ShareDialog dialog;
    /**
     * Platform picked in ShareDialog; UploadTask.onPostExecute reads it to share once the upload
     * finishes.
     */
    private SHARE_MEDIA shareMedia;
    /**
     * Set once a save succeeds, which keeps an image file from being deleted on close.
     */
    private boolean isSave;
    private String uniqid;
    /**
     * Video length as text such as 0:07, filled in when the player is prepared; null until then.
     */
    private String mDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_preview);
        ButterKnife.bind(this);
        // A platform chosen in this dialog later starts UploadTask, which reads mediaPath and
        // uniqid taken from the extras here.
        dialog = new ShareDialog(this);
        // A missing mediaType extra defaults to 0, so the file is shown as an image; a missing
        // mediaPath makes new File throw.
        setMediaAndShow(getIntent().getStringExtra("mediaPath"), getIntent().getIntExtra("mediaType", 0));
        uniqid = getIntent().getStringExtra("uniqid");
        dialog.setOnCallbackListener(new ShareDialog.OnCallbackListener() {
            @Override
            public void onCallback(SHARE_MEDIA shareMedia) {
                LogUtil.d("abc", "share");
                PreviewMediaViewActivity.this.shareMedia = shareMedia;
                new UploadTask().execute();
            }
        });
    }

    public void setMediaAndShow(final String mediaPath, int mediaType) {
        this.mediaType = mediaType;
        this.mediaPath = new File(mediaPath);
        // Type 0 loads the image with Glide; any other value plays the file as a video in the
        // VideoView.
        if (mediaType == 0) {
            Glide.with(this).load(mediaPath).into(picture);
            picture.setVisibility(View.VISIBLE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(mediaPath);
            videoView.requestFocus();
            videoView.start();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setLooping(true);
                    // Converts milliseconds to whole seconds, then formats them with a leading
                    // zero below 10: 7000 ms gives 0:07 and 25000 ms gives 0:25.
                    int duration = mediaPlayer.getDuration() / 1000;
                    if (duration >= 10) {
                        mDuration = "0:" + duration;
                    } else {
                        mDuration = "0:0" + duration;
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remembers the position before suspend() releases the player, so onResume can seek back
        // to it.
        currentPosition = videoView.getCurrentPosition();
        videoView.suspend();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
        videoView.seekTo(currentPosition);
    }

    protected void onClose() {
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            videoView.pause();
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);//放回主页的时候，停止播放并隐藏
        }
        // An image is kept only if it was saved; a video file is always deleted, because saving
        // copies it elsewhere.
        if (mediaType == 0 && !isSave) {
            Utils.deleteSDCardFolder(mediaPath);
        }
        if(mediaType==1){
            Utils.deleteSDCardFolder(mediaPath);
        }
        // Returns to the Unity screen without a transition and ends this one.
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.iv_close, R.id.iv_save, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onClose();
                break;
            case R.id.iv_save:
                // Saving runs only once WRITE_EXTERNAL_STORAGE is granted; a denial does nothing.
                checkPermission(new CheckPermListener() {
                    @Override
                    public void onSucceed() {
                        isSave = true;
                        CustomToast.show(getString(R.string.save_media), Toast.LENGTH_SHORT);
                        File folder = new File(NativeUnityBridge.MEDIA_PATH);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        if (mediaType == 0) {
                            ThumbnailUtil.insertMediaGallery(PreviewMediaViewActivity.this, mediaPath);
                        } else {
                            String inputFile = mediaPath.getAbsolutePath();
                            // Tags the copied file name with uniqid and duration: with uniqid abc
                            // and mDuration 0:07, clip.mp4 becomes clip@abc$0:07.mp4.
                            String name=inputFile.substring(inputFile.lastIndexOf(File.separator)+1).replace(".mp4","@"+uniqid+"$"+mDuration+".mp4");
                            File newFile = new File(folder,name);
                            StreamUtil.copyFile(inputFile, newFile.getAbsolutePath());
                            // Asks the media scanner to index the copy so it shows up in the
                            // gallery.
                            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            localIntent.setData(Uri.fromFile(newFile));
                            sendBroadcast(localIntent);
                        }

                    }

                    @Override
                    public void onFailed(List<String> deniedPermissionList) {
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.iv_share:
                // Images go straight to WeChat, to a chat (0) or to Moments (1); videos need an
                // upload first, so they use ShareDialog, whose callback set in onCreate starts
                // UploadTask.
                if(mediaType==0){
                    ARShareDialog dialog = new ARShareDialog(this);
                    dialog.setOnArShareListener(new ARShareDialog.OnArShareListener() {
                        @Override
                        public void onWechatMoments() {
                            showShare(1);
                        }

                        @Override
                        public void onWechat() {
                            showShare(0);
                        }
                    });
                    dialog.show();
                }else {
                    this.dialog
                            .builder()
                            .setType(4)
                            .setSubTitle(getResources().getString(R.string.share_title))
                            .setShareText(getResources().getString(R.string.share_screen_recording))
                            .hideView()
                            .show();
                }
                break;
        }
    }


    private void showShare(int scene) {
        // Shares the image file by its path, with a 100 by 100 thumbnail as the preview.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        WXImageObject obj = new WXImageObject();
        obj.setImagePath(mediaPath.getPath());

        WXMediaMessage msg = new WXMediaMessage();

        msg.mediaObject = obj;


        // Decodes the full image only to build the thumbnail, and recycles it right after scaling
        // to free its memory.
        Bitmap bmp = BitmapFactory.decodeFile(mediaPath.getPath());
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
        bmp.recycle();
        msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Scene 0 sends to a chat and 1 to Moments, as passed from the share dialog.
        req.scene = scene;
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(req);
    }

    @Override
    public void onBackPressed() {
        // Finishes through the default handling, then cleans up and opens the Unity screen as the
        // close button does.
        super.onBackPressed();
        onClose();
    }

    /**
     * Runs the check-then-upload sequence off the UI thread and hands the server's JSON reply to
     * onPostExecute.
     */
    public class UploadTask extends AsyncTask<Object, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            // Stops early if the task was cancelled before any network work.
            if (isCancelled()) {
                return null;
            }
            String path = mediaPath.getAbsolutePath();
            boolean isUpload = false;
            String md5 = null;
            try {
                // If hashing fails, md5 stays null and nothing is sent.
                md5 = Md5Util.getFileMD5(new File(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With no hash, the null result reaches onPostExecute, which shows the network notice.
            if (md5 == null) {
                return null;
            }
            String str;
            //检查文件是否存在md5
            {
                RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(PreviewMediaViewActivity.this);
                builder.setUrl(NetUrl.CHECK_FILE_URL);
                // Builds the check address, then appends &md5= and the hash to it.
                String url = builder.syncRequest().path;
                str = UploadFileUtils.doGet(url + "&md5=" + md5, null);
                int i = 0;
                // One first try plus up to two retries, three requests in all, while doGet keeps
                // returning null.
                while (str == null && i < 2) {
                    str = UploadFileUtils.doGet(url + "&md5=" + md5, null);
                    i++;
                }
                if (str != null && str.length() > 0) {
                    try {
                        JSONObject object = new JSONObject(str);
                        JSONObject warenlistobj = object.getJSONObject("data");
                        // isUpload is true when the server already has a file with this MD5; a bad
                        // or unexpected reply leaves it false, so the file is uploaded.
                        isUpload = warenlistobj.getBoolean("exist");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isUpload = false;
                    }
                }
            }
            if (!isUpload) {
                String type = null;
                // Takes the text after the last dot; mp4 and 3gp set the type to video, and any
                // other suffix leaves type null.
                String suffix = path.substring(path.lastIndexOf(".") + 1);

                if (suffix.equals("mp4") || suffix.equals("3gp")) {
                    type = "video";
                }

                // The upload reply, or a failure text such as failed or 500failed, goes to
                // onPostExecute, where text that is not JSON ends in the catch.
                return UploadFileUtils.uploadFile(new File(path),
                        UploadFileUtils.getUrl(PreviewMediaViewActivity.this, NetUrl.UPLOAD_URL),
                        new String[]{"type", "md5", "uniqid"},
                        new String[]{type, md5, uniqid});
            }
            // When the file already exists, the check reply itself is passed on, so onPostExecute
            // reads code and data from it.
            return str;
        }


        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            try {
                // A null, non-JSON or incomplete reply ends in the catch below and shows a short notice.
                JSONObject root = new JSONObject(str);
                LogUtil.d("abc", "str:" + str);
                // Code 200 means data holds url, thumb and title; optString turns a missing one
                // into an empty string.
                if (root.getInt("code") == 200) {
                    JSONObject object = root.getJSONObject("data");
                    shareUrl = object.optString("url");
                    thumbUrl = object.optString("thumb");
                    shareTitle = object.optString("title");
                    dialog.setUrl(shareUrl);
                    dialog.setSubTitle(shareTitle);
                    // An empty thumbnail URL is passed to the dialog as null.
                    if (TextUtils.isEmpty(thumbUrl)) {
                        dialog.setThumbUrl(null);
                    } else {
                        dialog.setThumbUrl(thumbUrl);
                    }
                    // Shares to the platform stored by the dialog callback, then resets the
                    // dialog.
                    dialog.shareVideo(shareMedia);
                    dialog.resetView();

                } else {

                    // getString throws if message is missing, which lands in the catch and shows
                    // the network notice instead.
                    String info = root.getString("message");
                    if (info != null && info.length() > 0) {
                        Toast.makeText(PreviewMediaViewActivity.this, info, Toast.LENGTH_SHORT).show();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(PreviewMediaViewActivity.this, getString(R.string.txt_network_tip), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
