/*
 * Shows the user's stored profile and sends each field to its own editor. Row clicks reach
 * bindClick: nickname, ID card and address open EditUserInfoActivity with an edit type, birthday
 * opens a date picker, the avatar opens a camera-or-gallery chooser, and logout asks for
 * confirmation. A chosen avatar image goes through a crop step into a cache file, which is posted
 * to the presenter; the birthday is posted as text. The presenter's success callbacks write the
 * new value to UserInfoSP and redraw the fields from it, and every onResume redraws them as well.
 */
package com.jalnenia.dar.garsarel.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.Config;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.dialog.AvatarDialog;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.jalnenia.dar.garsarel.utils.LogUtils;
import com.jalnenia.dar.garsarel.utils.UserInfoSP;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * Account settings: avatar, nickname, mobile number, ID card, address, birthday and logout.
 */
public class SettingActivity extends BaseActivity<SettingContract.Presenter> implements SettingContract.View {
    private ImageView avatarView;
    private TextView nickNameView;
    private TextView mobileView;
    private TextView idCardView;
    private TextView addressView;
    private TextView birthdayView;
    private UserInfoSP userInfo;
    /**
     * Holds the camera output file after takePhoto, then the crop output file after cropImage; the
     * crop result reads it to find the file to upload.
     */
    private Uri tempUri;

    @Override
    protected SettingContract.Presenter createPresenter() {
        return initPresenter();
    }

    public static void startSettingActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    protected SettingContract.Presenter initPresenter() {
        return new SettingPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sets up the title bar before the field views are looked up.
        attachPresenter();
        avatarView = findViewById(R.id.iv_avatar);
        nickNameView = findViewById(R.id.tv_nick_name);
        mobileView = findViewById(R.id.tv_mobile);
        idCardView = findViewById(R.id.tv_id_card);
        addressView = findViewById(R.id.tv_address);
        birthdayView = findViewById(R.id.tv_birthday);
    }

    /**
     * Builds the title bar with its title and a back image action that calls onBackPressed.
     */
    private void attachPresenter() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("设置");
        titleBar.addLeftAction(new TitleBar.ImageAction(R.drawable.action_bar_back_select) {
            @Override
            public void performAction(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initListener() {
        // Each row uses the activity as its listener, and clicks reach bindClick by view id.
        findViewById(R.id.user_avatar_setting).setOnClickListener(this);
        findViewById(R.id.user_nick_name_setting).setOnClickListener(this);
        findViewById(R.id.user_mobile_setting).setOnClickListener(this);
        findViewById(R.id.user_id_card_setting).setOnClickListener(this);
        findViewById(R.id.user_address_setting).setOnClickListener(this);
        findViewById(R.id.user_birthday_setting).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // refreshUserInfo reads through userInfo and uses the views from initView, so both must be
        // set before the first onResume.
        userInfo = UserInfoSP.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume shows a field changed in EditUserInfoActivity once the
        // user returns.
        refreshUserInfo();
    }

    /**
     * Redraws every field from userInfo. The ID card regex replaces each character that has at
     * least six characters before it, so ABCDEFGHIJ becomes ABCDEF****, and a value of six or
     * fewer characters shows unchanged.
     */
    private void refreshUserInfo() {
        String mobile = userInfo.getMobile();
        mobileView.setText(mobile);
        String avatar = userInfo.getAvatar();
        // A null or empty avatar leaves whatever image the view already shows.
        if (avatar != null && !avatar.isEmpty()) {
            GlideUtils.loadCircleImage(this, avatar, R.mipmap.avatar_def, avatarView);
        }
        String nickName = userInfo.getNickName();
        nickNameView.setText(nickName);
        // The ID card keeps its first 6 characters and masks the rest, as EditUserInfoActivity does.
        idCardView.setText(userInfo.getIdCard().replaceAll("(?<=.{6}).", "*"));
        addressView.setText(userInfo.getAddress());
        birthdayView.setText(userInfo.getBirthday());
    }

    @Override
    protected void bindClick(int viewId) {
        switch (viewId) {
            case R.id.user_avatar_setting:
                showAvatarChooser();
                break;
            case R.id.user_nick_name_setting:
                // All three text fields share one launcher and differ only in the edit type
                // passed.
                EditUserInfoActivity.startEditNickNameActivity(this, EditUserInfoActivity.EDIT_TYPE_NICK_NAME);
                break;
            case R.id.user_id_card_setting:
                EditUserInfoActivity.startEditNickNameActivity(this, EditUserInfoActivity.EDIT_TYPE_ID_CARD);
                break;
            case R.id.user_address_setting:
                EditUserInfoActivity.startEditNickNameActivity(this, EditUserInfoActivity.EDIT_TYPE_ADDRESS);
                break;
            case R.id.user_birthday_setting:
                showBirthdayPicker();
                break;
            case R.id.logout:
                showLogoutDialog();
                break;
        }
    }

    /**
     * Starts at the stored birthday (yyyy-MM-dd) or today; the picked date is posted as yyyy-MM-dd.
     */
    private void showBirthdayPicker() {
        Calendar c = Calendar.getInstance();
        // Example: 1990-03-07 splits into three parts and sets the calendar to year 1990, month
        // index 2 and day 7, because Calendar months start at 0. Any other number of parts keeps
        // today's date.
        String[] old = userInfo.getBirthday().split("-");
        if (old.length == 3) {
            c.set(Integer.parseInt(old[0]), Integer.parseInt(old[1]) - 1, Integer.parseInt(old[2]));
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are also zero-based, hence month + 1. Locale.US keeps ASCII
                // digits, so picking 7 March 1990 posts 1990-03-07.
                mPresenter.postBirthday(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("退出登录？").setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Overwrites the stored token and then leaves the screen; no presenter call is
                // made for logout.
                userInfo.setToken("");
                dialogInterface.dismiss();
                onBackPressed();
            }
        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    // request codes: 100 gallery pick, 200 camera capture, 300 crop
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and tempUri is left as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // The gallery returns the picked image's Uri in the result intent.
                    cropImage(data.getData());
                    break;
                case 200:
                    // The camera wrote to the file that takePhoto stored in tempUri, so that file
                    // is cropped; cropImage then points tempUri at its own output.
                    cropImage(tempUri);
                    break;
                case 300:
                    // tempUri here is the crop file set in cropImage, and its path is what gets
                    // uploaded.
                    if (tempUri != null) {
                        String path = tempUri.getPath();
                        mPresenter.postAvatar(new File(path));
                    }
                    break;
            }

        }
    }

    private void showAvatarChooser() {
        AvatarDialog photoPicker = new AvatarDialog(SettingActivity.this);
        photoPicker.setOnAvatarListener(new AvatarDialog.OnAvatarListener() {
            @Override
            public void onCamera() {
                SettingActivity.this.takePhoto();
            }

            @Override
            public void onPick() {
                SettingActivity.this.pickImageFromGallery();
            }
        });
        photoPicker.show();
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 100);

    }

    private void takePhoto() {
        // The photo is always written to the same file under the avatar path, replacing any
        // earlier one; mkdirs creates the folder if it is missing.
        File tmp = new File(Config.SETTING_AVATAR_PATH, "temp" + ".jpg");
        tmp.getParentFile().mkdirs();
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        tempUri = Uri.fromFile(tmp);
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        startActivityForResult(getImageByCamera, 200);
    }

    private void cropImage(Uri uri) {
        // The crop output reuses one cache file, which is recreated empty on each call. If
        // creating it fails, only the stack trace is printed and the crop still starts.
        File tmp = new File(getExternalCacheDir(), "Crop" + ".jpg");
        LogUtils.d("SettingActivity", tmp.getPath());
        try {
            if (tmp.exists()) {
                tmp.delete();
            }
            tmp.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // tempUri is reassigned before launch; a camera source Uri has already been passed in as
        // uri.
        tempUri = Uri.fromFile(tmp);
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Grants the cropping activity read access to the source Uri on Android 7.0 and above.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // Aspect 1:1 and an output of 300 by 300 pixels request a square avatar.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data false asks the crop activity to write to the EXTRA_OUTPUT file rather than
        // return a bitmap in the result.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 300);
    }

    @Override
    public void postAvatarSuccess(String avatar) {
        // A null avatar from the presenter leaves the stored one unchanged.
        if (avatar != null) {
            userInfo.setAvatar(avatar);
            refreshUserInfo();
        }
    }

    @Override
    public void postBirthdaySuccess(String birthday) {
        toast("修改成功");
        // Stores the string the presenter returns, then redraws all fields.
        userInfo.setBirthday(birthday);
        refreshUserInfo();
    }
}
