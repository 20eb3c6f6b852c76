/*
 * Shows one notice: the reply that caused it, the original comment it answered, the spot it
 * belongs to and the list of further replies, and lets the user reply from there. The Notice comes
 * in through the intent; initData calls updateNotice and requests the details, which arrive in
 * setNotice. Replies go to the notice's object by default, or to a tapped list comment until the
 * input dialog is dismissed; parentId holds the current target and defParentId the default.
 * networkError shows NetworkErrorView, whose reload asks for the same notice again.
 */
package com.jalnenia.dar.garsarel.ui.notice.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.LvCommonAdapter;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.bean.Comment;
import com.jalnenia.dar.garsarel.bean.Notice;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.dialog.CommentInputDialog;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.jalnenia.dar.garsarel.network.bean.NoticeInfoResponse;
import com.jalnenia.dar.garsarel.ui.main.MainActivity;
import com.jalnenia.dar.garsarel.ui.widget.NetworkErrorView;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class NoticeActivity extends BaseActivity<NoticeContract.Presenter> implements NoticeContract.View {
    private ImageView ivReplyUserAvatar;
    private TextView tvReplyUserName;
    private TextView tvReplyTime;
    private TextView tvReplyContent;
    private TextView tvParentContent;
    private ImageView ivSpot;
    private TextView tvSpotName;
    private TextView tvSpotDesc;
    private Notice notice;
    /**
     * Name of the user being replied to. It is set in setNotice and used by every list row to
     * build and color its text, so it must be set before the adapter is refreshed.
     */
    private String parentName;
    /**
     * Target comment id sent with a new reply; equals defParentId unless a list row was tapped.
     */
    private int parentId;
    private int defParentId;
    /**
     * Spot id used both for opening the spot and for sending a reply; stays 0 until setNotice
     * receives a spot.
     */
    private int spotId;
    private Spot spot;
    private ListView rlReplyList;
    private NetworkErrorView networkErrorView;
    private LvCommonAdapter<Comment> mAdapter;
    /**
     * The latest input dialog, kept so that sendCommentSuccess can dismiss it.
     */
    private CommentInputDialog inputDialog;

    /**
     * The Notice goes into the intent as a Serializable extra under the key that initData reads.
     */
    public static void startNoticeActivity(Context context, Notice notice) {
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.putExtra("notice", notice);
        context.startActivity(intent);
    }

    @Override
    protected NoticeContract.Presenter createPresenter() {
        return new NoticePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        rlReplyList = findViewById(R.id.reply_list);
        rlReplyList.setAdapter(mAdapter = new LvCommonAdapter<Comment>(this, R.layout.item_notice_info_reply) {
            @Override
            protected void convert(ViewHolder holder, Comment comment, int position) {
                // Each row shows the commenter's round avatar, a relative time, the name, and the
                // content with the parent name colored.
                GlideUtils.loadCircleImage(mContext, comment.getUser().getAvatar(), R.mipmap.avatar_def, (ImageView) holder.getView(R.id.item_reply_user_avatar));
                try {
                    // The server puts a 'T' between date and time. It is replaced with a space to
                    // match the pattern stringTime2Millis parses. On a parse failure the time view
                    // is cleared.
                    String string = DateUtils.getRelativeTimeSpanString(stringTime2Millis(comment.getCreate_time().replace("T", " "))).toString();
                    // The relative text is localized; when it starts with the zero-minutes phrase,
                    // it is replaced by a fixed "just now" phrase.
                    if (string.indexOf("0分钟") == 0) {
                        string = "刚刚";
                    }
                    holder.setText(R.id.item_reply_time, string);
                } catch (ParseException e) {
                    holder.setText(R.id.item_reply_time, "");
                    e.printStackTrace();
                }
                holder.setText(R.id.item_reply_user_name, comment.getUser().getNick_name());
                // Formats parentName and the comment into the coupon_reply_content string.
                // getStyle returns null when the name is empty or not found, and the plain text is
                // shown then.
                String content = String.format(mContext.getResources().getString(R.string.coupon_reply_content), parentName, comment.getContent());
                SpannableStringBuilder style = getStyle(content, parentName);
                TextView tvContent = holder.getView(R.id.item_reply_content);
                if (style != null) {
                    tvContent.setText(style);
                } else {
                    tvContent.setText(content);
                }
            }
        });
        ivReplyUserAvatar = findViewById(R.id.reply_user_avatar);
        tvReplyUserName = findViewById(R.id.reply_user_name);
        tvReplyTime = findViewById(R.id.reply_time);
        tvReplyContent = findViewById(R.id.reply_content);
        tvParentContent = findViewById(R.id.parent_content);
        ivSpot = findViewById(R.id.spot_image);
        tvSpotName = findViewById(R.id.spot_name);
        tvSpotDesc = findViewById(R.id.spot_desc);
        networkErrorView = findViewById(R.id.network_error);
    }

    /**
     * Parses in the device's default time zone. DateFormat.parse reads from the start and ignores
     * trailing text, so fractional seconds after the seconds field do not fail. Text that does not
     * match the pattern throws ParseException.
     */
    private long stringTime2Millis(String s) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.parse(s).getTime();
    }

    private void initTitle() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("详情");
        // The back icon runs the normal back handling.
        TitleBar.Action backAction = new TitleBar.ImageAction(R.drawable.action_bar_back_select) {
            @Override
            public void performAction(View view) {
                onBackPressed();
            }
        };
        titleBar.addLeftAction(backAction);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.notice_info_spot).setOnClickListener(this);
        findViewById(R.id.comment_content).setOnClickListener(this);
        // Tapping a reply makes it the target: its id replaces parentId before the dialog opens.
        rlReplyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Comment comment = (Comment) mAdapter.getItem(position);
                parentId = comment.getId();
                showCommentInputDialog();
            }
        });
        networkErrorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                // Requests the same notice again by its id.
                mPresenter.getNotice(notice.getId());
            }
        });
    }

    @Override
    protected void initData() {
        // Without a Notice extra the screen goes back at once and no request is made.
        notice = (Notice) getIntent().getSerializableExtra("notice");
        if (notice == null) {
            onBackPressed();
            return;
        }
        // updateNotice is called before the details are fetched; it takes no callback, so the
        // screen does not wait on it.
        mPresenter.updateNotice(notice.getId());
        mPresenter.getNotice(notice.getId());
    }

    @Override
    protected void bindClick(int id) {
        // The spot card opens the spot by spotId; the comment field opens the input dialog aimed
        // at the current target.
        if (id == R.id.notice_info_spot) {
            MainActivity.startMainActivity(this, spotId);
        } else if (id == R.id.comment_content) {
            showCommentInputDialog();
        }
    }

    private void showCommentInputDialog() {
        inputDialog = new CommentInputDialog(this);
        // Each call builds a new dialog. Sending ignores the Comment argument and posts the text
        // with the current parentId. Dismissing resets the target to defParentId, so a tapped
        // reply target lasts only for that dialog.
        inputDialog.setOnSendCommentListener(new CommentInputDialog.OnSendCommentListener() {
            @Override
            public void onSendComment(String content, Comment comment) {
                sendComment(content);
            }

            @Override
            public void onDismiss() {
                //恢复默认
                parentId = defParentId;
            }
        });
        inputDialog.show();
    }

    private void sendComment(String content) {
        // spotId and parentId are read at send time, so a reply goes to whatever spot and target
        // setNotice and the last tap left.
        mPresenter.sendComment(spotId, content, parentId);
    }

    @Override
    public void setNotice(NoticeInfoResponse response) {
        // A successful load hides the error view that networkError may have shown.
        networkErrorView.setVisibility(View.GONE);
        parentName = response.getUser_name();
        // The notice's object id is the default reply target, and parentId starts there after
        // every load.
        defParentId = response.getObject_id();
        parentId = defParentId;
        GlideUtils.loadCircleImage(this, response.getAvatar(), R.mipmap.avatar_def, ivReplyUserAvatar);
        try {
            // Unlike the list rows, the time comes from the Notice in the intent, and on a parse
            // failure the previous text stays.
            String string = DateUtils.getRelativeTimeSpanString(stringTime2Millis(notice.getCreate_time().replace("T", " "))).toString();
            if (string.indexOf("0分钟") == 0) {
                string = "刚刚";
            }
            tvReplyTime.setText(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The header names the source user as author, while the reply and the original comment
        // both highlight user_name.
        tvReplyUserName.setText(response.getSource_user_name());
        String replyContent = String.format(getResources().getString(R.string.coupon_reply_content), response.getUser_name(), response.getContent());
        SpannableStringBuilder style = getStyle(replyContent, response.getUser_name());
        if (style != null) {
            tvReplyContent.setText(style);
        } else {
            tvReplyContent.setText(replyContent);
        }
        String parentContent = String.format(getResources().getString(R.string.coupon_parent_content), response.getUser_name(), response.getOrigin_commet_content());
        SpannableStringBuilder parentStyle = getStyle(parentContent, response.getUser_name());
        if (parentStyle == null) {
            tvParentContent.setText(parentContent);
        } else {
            tvParentContent.setText(parentStyle);
        }
        // parentName was already set above, so the rows rendered by this update use the new name.
        mAdapter.update(response.getComment());
        spot = response.getSpot();
        // Without a spot, the spot card, spot and spotId stay as they were.
        if (spot == null) {
            return;
        }
        GlideUtils.loadImage(this, spot.getCover(), R.mipmap.img_default_16_9, ivSpot);
        tvSpotName.setText(spot.getName());
        tvSpotDesc.setText(spot.getDesc());
        spotId = spot.getId();
    }

    private SpannableStringBuilder getStyle(String sourceContent, String name) {
        if (sourceContent == null || sourceContent.isEmpty()) {
            return null;
        }
        if (name == null || name.isEmpty()) {
            return null;
        }
        int start = sourceContent.indexOf(name);
        if (start == -1) {
            return null;
        }
        int end = start + name.length();
        SpannableStringBuilder style = new SpannableStringBuilder(sourceContent);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTheme));
        style.setSpan(colorSpan, start - 1, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    @Override
    public void sendCommentSuccess() {
        toast("回复成功");
        // Closes the dialog the reply was sent from.
        inputDialog.dismiss();
    }

    @Override
    public void networkError() {
        networkErrorView.setVisibility(View.VISIBLE);
    }
}
