/*
 * Shows one comment-reply notice and lets the user reply to it. initListener reads the Notice from
 * the "notice" extra, going back if it is missing; otherwise the presenter marks it read and loads
 * its details. setNotice fills the reply header, the quoted parent comment, the reply list and the
 * linked spot, and stores the target user name, the comment object id and the spot id. Tapping the
 * reply content targets the object id, while tapping a list row targets that row's comment id.
 * Cancelling the dialog restores the object id as target, and sending passes spot id, text and
 * target id to the presenter. A network failure shows an error view whose reload asks for the
 * details again.
 */
package com.garsarel.chinatown.ui.notice.info;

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

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.dialog.CommentDialog;
import com.garsarel.chinatown.adapter.CommonAdapter;
import com.garsarel.chinatown.image.ImageLoader;
import com.garsarel.chinatown.base.BaseActivity;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.bean.Comment;
import com.garsarel.chinatown.bean.Notice;
import com.garsarel.chinatown.bean.Spot;
import com.garsarel.chinatown.util.DateUtil;
import com.garsarel.chinatown.network.bean.NoticeInfoResponse;
import com.garsarel.chinatown.ui.main.MainActivity;
import com.garsarel.chinatown.ui.notice.info.contract.NoticeInfoPresenter;
import com.garsarel.chinatown.ui.notice.info.contract.NoticeInfoView;
import com.garsarel.chinatown.ui.widget.NetworkErrorView;
import com.garsarel.chinatown.ui.widget.TitleBar;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.ParseException;

/**
 * @desc: 评论通知 详情 视图层
 */
public class NoticeActivity extends BaseActivity implements NoticeInfoView
{
    /**
     * 回复输入框
     */
    private CommentDialog  mCommentDialog;
    /**
     * 回复目标用户名称
     */
    private String         mTargetUserName;
    /**
     * 通知
     */
    private Notice         mNotice;
    /**
     * 网络错误状态view
     */
    private NetworkErrorView mErrorView;
    /**
     * id,回复id
     */
    private int            mCommentObjectId;
    /**
     * 目标用户
     */
    private int            mReplyTargetId;
    /**
     * 回复列表
     */
    private ListView          mReplyList;
    /**
     * Filled by setNotice; its rows are bound by the anonymous adapter created in initData.
     */
    private CommonAdapter<Comment> mReplyAdapter;
    /**
     * 回复用户头像
     */
    private ImageView         mReplyUserAvatar;
    /**
     * 回复用户名
     */
    private TextView          mReplyUserName;
    /**
     * 回复时间
     */
    private TextView          mReplyTime;
    /**
     * 回复内容
     */
    private TextView          mReplyContent;
    /**
     * 被回复内容
     */
    private TextView          mParentContent;
    /**
     * 景点 id
     */
    private int            mSpotId;
    /**
     * 景点 图片
     */
    private ImageView         mSpotImage;
    /**
     * 景点 名称
     */
    private TextView          mSpotName;
    /**
     * 景点描述
     */
    private TextView          mSpotDesc;
    /**
     * 景点
     */
    private Spot mSpot;
    /**
     * presenter
     */
    @Override
    protected BasePresenter createPresenter()
    {
        // The presenter made here is cast to NoticeInfoPresenter throughout, so it must keep that
        // type.
        return initPresenter();
    }
    /**
     * 启动评论通知 详情 视图层
     *
     * @param context
     * @param notice  公告对象
     */
    public static void startNoticeActivity(Context context, Notice notice)
    {
        // The "notice" key must match the getSerializableExtra read in initListener.
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.putExtra("notice", notice);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_notice;
    }

    protected NoticeInfoPresenter initPresenter()
    {
        return new NoticeInfoPresenterImpl();
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // title bar
        attachPresenter();
        // 回复列表
        mReplyList = (ListView) findViewById(R.id.reply_list);
        // Each row shows avatar, relative time, name, and the reply text with mTargetUserName
        // highlighted. Rows bound before setNotice runs see mTargetUserName still null, so they
        // are left unhighlighted.
        mReplyList.setAdapter(mReplyAdapter = new CommonAdapter<Comment>(this, R.layout.item_notice_info_reply)
        {
            @Override
            protected void convert(ViewHolder holder, Comment item, int position)
            {
                bindComment(holder, item, position);
            }
            protected void bindComment(final ViewHolder holder, Comment comment, final int position)
            {
                ImageView imageView = holder.getView(R.id.item_reply_user_avatar);
                // 用户头像
                ImageLoader.loadAvatar(mContext, comment.getUser().getAvatar(), R.mipmap.avatar_def, imageView);
                // 回复时间
                try
                {
                    // The "T" between date and time is replaced by a space before
                    // DateUtil.parseTime. If parsing fails, the row's time text is cleared.
                    String replyTime = DateUtils.getRelativeTimeSpanString(
                            DateUtil.parseTime(comment.getCreate_time().replace("T", " "))).toString();
                    // Only a relative time that starts with "0分钟" becomes "刚刚". For example,
                    // "0分钟前" has index 0 and is replaced, while "10分钟前" has index 1 and is kept.
                    int index = replyTime.indexOf("0分钟");
                    // 回复时间
                    if (index == 0)
                    {
                        replyTime = "刚刚";
                    }
                    holder.setText(R.id.item_reply_time, replyTime);
                }
                catch (ParseException e)
                {
                    holder.setText(R.id.item_reply_time, "");
                    e.printStackTrace();
                }
                // 用户名称
                holder.setText(R.id.item_reply_user_name, comment.getUser().getNick_name());
                // The resource is formatted with the target name first and the content second, and
                // highlighting works only if the name appears in the result.
                String replyContent = String.format(mContext.getResources().getString(
                        R.string.coupon_reply_content), mTargetUserName, comment.getContent());
                // Null when the name is empty or absent, in which case the plain string is shown
                // instead.
                SpannableStringBuilder userName = highlightText(replyContent, mTargetUserName);
                TextView contentView = (TextView) holder.getView(R.id.item_reply_content);
                // 用户名称 高亮
                if (userName != null)
                {
                    contentView.setText(userName);
                }
                else
                {
                    contentView.setText(replyContent);
                }
            }
        });
        // 用户头像
        mReplyUserAvatar = (ImageView) findViewById(R.id.reply_user_avatar);
        // 用户名称
        mReplyUserName = (TextView) findViewById(R.id.reply_user_name);
        // 回复时间
        mReplyTime = (TextView) findViewById(R.id.reply_time);
        // 回复内容
        mReplyContent = (TextView) findViewById(R.id.reply_content);
        // 被回复内容
        mParentContent = (TextView) findViewById(R.id.parent_content);
        // 景点图片
        mSpotImage = (ImageView) findViewById(R.id.spot_image);
        // 景点名称
        mSpotName = (TextView) findViewById(R.id.spot_name);
        // 景点描述
        mSpotDesc = (TextView) findViewById(R.id.spot_desc);
        // 网络错误状态view
        mErrorView = (NetworkErrorView) findViewById(R.id.network_error);
    }
    /**
     * Sets the title bar text and a back button that calls onBackPressed; it does not touch the
     * presenter.
     */
    private void attachPresenter()
    {
        TitleBar tb = (TitleBar) findViewById(R.id.title_bar);
        tb.setTitle("详情");
        tb.setLeftAction(new TitleBar.BackButtonListener(R.drawable.action_bar_back_select)
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView()
    {
        // Both views route their clicks through onViewClicked.
        findViewById(R.id.notice_info_spot).setOnClickListener(this);
        findViewById(R.id.comment_content).setOnClickListener(this);
        mReplyList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // 获取回复
                Comment comment = mReplyAdapter.getItem(position);
                // 回复对象 id
                mReplyTargetId = comment.getId();
                showCommentDialog();
            }
        });
        // 重新加载
        mErrorView.setOnReloadListener(new NetworkErrorView.OnReloadListener()
        {
            // Reload requests the same notice id again.
            @Override
            public void onReload()
            {
                ((NoticeInfoPresenter) mPresenter).getNoticeInfo(mNotice.getId());
            }
        });
    }

    @Override
    protected void initListener()
    {
        mNotice = (Notice) getIntent().getSerializableExtra("notice");
        // With no notice, the activity leaves and neither presenter call is made.
        if (mNotice == null)
        {
            onBackPressed();
            return;
        }
        ((NoticeInfoPresenter) mPresenter).readNotice(mNotice.getId());
        // 获取评论通知 详情
        ((NoticeInfoPresenter) mPresenter).getNoticeInfo(mNotice.getId());
    }

    @Override
    protected void onViewClicked(int id)
    {
        switch (id)
        {
            case R.id.comment_content:
                // 回复
                showCommentDialog();
                break;
            case R.id.notice_info_spot:
                // 跳转到景点
                MainActivity.startMainActivity(this, mSpotId);
                break;
        }
    }

    private void showCommentDialog()
    {
        // A new dialog is made on each open, and the field keeps the latest one so
        // sendCommentSuccess can dismiss it.
        mCommentDialog = new CommentDialog(this);
        mCommentDialog.setOnCommentListener(new CommentDialog.CommentDialogListener()
        {
            @Override
            public void onSend(String comment, Comment targetComment)
            {
                // 发送评论
                sendComment(comment);
            }

            @Override
            public void onCancel()
            {
                // Cancelling restores the object id, so a row tapped earlier is no longer the
                // reply target.
                mReplyTargetId = mCommentObjectId;
            }
        });
        mCommentDialog.showDialog();
    }
    /**
     * 发送评论
     *
     * @param comment
     */
    private void sendComment(String comment)
    {
        ((NoticeInfoPresenter) mPresenter).sendComment(mSpotId, comment, mReplyTargetId);
    }

    @Override
    public void setNotice(final NoticeInfoResponse commentInfoResponse)
    {
        // Arriving data hides any error view shown by networkError.
        mErrorView.setVisibility(View.GONE);
        // 用户名
        mTargetUserName = commentInfoResponse.getUser_name();
        mCommentObjectId = commentInfoResponse.getObject_id();
        // The default reply target is the notice's object id.
        mReplyTargetId = mCommentObjectId;
        // 用户头像
        ImageLoader.loadAvatar(NoticeActivity.this,
                commentInfoResponse.getAvatar(), R.mipmap.avatar_def, mReplyUserAvatar);
        // 回复时间
        try
        {
            String replyTime = DateUtils.getRelativeTimeSpanString(
                    DateUtil.parseTime(commentInfoResponse.getCreate_time().replace("T", " "))).toString();
            int index = replyTime.indexOf("0分钟");
            // 回复时间
            if (index == 0)
            {
                replyTime = "刚刚";
            }
            mReplyTime.setText(replyTime);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        // 用户名称
        mReplyUserName.setText(commentInfoResponse.getSource_user_name());
        String replyContent = String.format(getResources().getString(
                R.string.coupon_reply_content), commentInfoResponse.getUser_name(),
            commentInfoResponse.getContent());
        SpannableStringBuilder userName = highlightText(replyContent, commentInfoResponse.getUser_name());
        // 用户名称 高亮
        if (userName != null)
        {
            mReplyContent.setText(userName);
        }
        else
        {
            mReplyContent.setText(replyContent);
        }
        // The quoted parent text is built with coupon_parent_content from the user name and the
        // original comment, then highlighted the same way.
        String parentContent = String.format(getResources().getString(R.string.coupon_parent_content), commentInfoResponse.getUser_name(),
            commentInfoResponse.getOrigin_commet_content());

        SpannableStringBuilder parentBuilder = highlightText(parentContent, commentInfoResponse.getUser_name());
        if(parentBuilder==null)
        {
            mParentContent.setText(parentContent);
        }else
        {
            mParentContent.setText(parentBuilder);
        }
        // Replaces the list data with this response's comments.
        mReplyAdapter.setData(commentInfoResponse.getComment());
        mSpot = commentInfoResponse.getSpot();
        // The spot is optional; when it is null, the spot views and mSpotId keep their previous
        // values.
        if (mSpot != null)
        {
            ImageLoader.loadImage(NoticeActivity.this, mSpot.getCover(), R.mipmap.img_default_16_9, mSpotImage);
            mSpotName.setText(mSpot.getName());
            mSpotDesc.setText(mSpot.getDesc());
            // 景点 id
            mSpotId = mSpot.getId();
        }
    }
    /**
     * 用主题色标出文本中的用户名及其前一个字符
     *
     * @param text
     * @param userName
     * @return 未找到用户名时为 null
     */
    private SpannableStringBuilder highlightText(String text, String userName)
    {
        SpannableStringBuilder highlightText = null;
        if (text == null || text.isEmpty() || userName == null || userName.isEmpty())
        {
            return highlightText;
        }
        // Only the first occurrence of the name is used.
        int useNameIndex = text.indexOf(userName);
        if (useNameIndex != -1)
        {
            int useNameLen = userName.length();
            highlightText = new SpannableStringBuilder(text);
            // The span starts one character before the name and ends just after it. For example,
            // in "@Ann: hi" the name "Ann" is at index 1 with length 3, so the span covers 0 to 4,
            // which is "@Ann".
            highlightText.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTheme)), useNameIndex
                            - 1, useNameIndex + useNameLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return highlightText;
    }
    @Override
    public void sendCommentSuccess()
    {
        toast("回复成功");
        // Closes the dialog opened by the latest showCommentDialog.
        mCommentDialog.dismissDialog();
    }

    @Override
    public void networkError()
    {
        // Stays visible until the next setNotice hides it.
        mErrorView.setVisibility(View.VISIBLE);
    }
}
