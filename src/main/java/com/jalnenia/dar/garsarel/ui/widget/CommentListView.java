/*
 * Shows a bottom-sheet comment list over the host screen. The constructor inflates the layout,
 * builds a RecyclerView whose adapter is wrapped in a LoadMoreWrapper with a ListLoadMoreView
 * footer, wires the listeners, and then hides the sheet. The host opens and closes the sheet with
 * show() and close(), fills it with setCommentList() and appends pages with addCommentList(). It
 * answers each OnLoadMoreListener callback with commentListEnd() or pageCommentListError() to set
 * the footer. Sheet state changes toggle a dim scrim and are forwarded to the
 * OnStateChangedListener, and row taps go to the OnItemClickListener.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.RvCommonAdapter;
import com.jalnenia.dar.garsarel.bean.Comment;
import com.jalnenia.dar.garsarel.bean.User;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.jalnenia.dar.garsarel.utils.LogUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CommentListView extends FrameLayout {
    private static final String TAG = "CommentListView";
    /**
     * Drives the sheet's hidden, collapsed and expanded states; the public open and close methods
     * and the scrim logic all go through it.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    private OnLoadMoreListener mOnLoadMoreListener;
    private BaseBottomSheetBehavior.OnStateChangedListener mOnStateChangedListener;
    /**
     * Holds the comment data; the RecyclerView is bound to mLoadMoreWrapper rather than to this
     * adapter, so data changes are announced through the wrapper.
     */
    private RvCommonAdapter<Comment> mAdapter;
    private RecyclerView rvCommentList;
    private LoadMoreWrapper mLoadMoreWrapper;
    private ListLoadMoreView mListLoadMoreView;
    private View noComment;
    private TextView tvCount;
    /**
     * Receives the comment when a row or its reply line is tapped, and the parent comment when the
     * quoted parent line is tapped; while null, taps are ignored.
     */
    private com.jalnenia.dar.garsarel.ui.widget.OnItemClickListener<Comment> onItemClickListener;

    public CommentListView(@NonNull Context context) {
        this(context, null);
    }

    public CommentListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CommentListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_comment_list, this);
        // initView must run before initListener, because the listener wiring dereferences the
        // behavior, the wrapper and the footer that initView creates.
        initView();
        initListener();
        // The sheet starts hidden, so nothing shows until show() is called.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // On API 21 and above the content is pushed down by the status bar height; see
        // setImmersive.
        setImmersive(Build.VERSION.SDK_INT >= 21);
    }

    private void initView() {
        // BottomSheetBehavior.from throws if the view is not a CoordinatorLayout child carrying a
        // BottomSheetBehavior, so the inflated layout must provide one.
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.comment_list_view_bottom_sheet));
        rvCommentList = findViewById(R.id.comment_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCommentList.setLayoutManager(manager);
        // Binds each comment row; views are recycled, so each branch below sets every field it
        // touches, including blanks, to clear values left by a previous comment.
        mAdapter = new RvCommonAdapter<Comment>(getContext(), R.layout.item_coupon_list) {
            @Override
            protected void convert(ViewHolder holder, final Comment comment, int position) {
                User user = comment.getUser();
                final Comment parent = comment.getParent();
                if (user != null) {
                    GlideUtils.loadCircleImage(mContext, user.getAvatar(), R.mipmap.avatar_def, (ImageView) holder.getView(R.id.coupon_user_avatar));
                    holder.setText(R.id.coupon_user_name, user.getNick_name());
                    try {
                        // The create time has its 'T' separator swapped for a space to match the
                        // yyyy-MM-dd HH:mm:ss pattern, is parsed to epoch milliseconds and is
                        // rendered relative to now by DateUtils.
                        String time = DateUtils.getRelativeTimeSpanString(stringTime2Millis(comment.getCreate_time().replace("T", " "))).toString();
                        // A relative string beginning with "0分钟" is replaced by "刚刚"; any other
                        // string is shown as is.
                        holder.setText(R.id.coupon_time, time.indexOf("0分钟") == 0 ? "刚刚" : time);
                    } catch (ParseException e) {
                        // A create time that doesn't match the pattern leaves the time blank
                        // instead of failing the bind.
                        holder.setText(R.id.coupon_time, "");
                        e.printStackTrace();
                    }
                } else {
                    ((ImageView) holder.getView(R.id.coupon_user_avatar)).setImageResource(R.mipmap.avatar_def);
                    holder.setText(R.id.coupon_user_name, "");
                    holder.setText(R.id.coupon_time, "");
                }
                TextView tvContent = (TextView) holder.getView(R.id.coupon_content);
                ViewGroup standardTextViewGroup = (ViewGroup) holder.getView(R.id.parent_coupon_content_layout);
                TextView tvReplyContent = (TextView) holder.getView(R.id.parent_coupon_reply_content);
                TextView tvParentContent = (TextView) holder.getView(R.id.parent_coupon_content);
                // A top-level comment shows only its plain content. A reply hides that view and
                // shows the two-line group instead: the reply text and the quoted parent text.
                if (parent == null) {
                    tvContent.setVisibility(View.VISIBLE);
                    standardTextViewGroup.setVisibility(View.GONE);
                    tvContent.setText(comment.getContent());
                } else {
                    User parentUser = parent.getUser();
                    tvContent.setVisibility(View.GONE);
                    standardTextViewGroup.setVisibility(View.VISIBLE);
                    if (parentUser != null) {
                        // Both lines are built from string resources formatted with the parent
                        // author's nick name, and getStyle colors that name; if it returns null,
                        // the unstyled text is used.
                        String replyContent = String.format(mContext.getResources().getString(R.string.coupon_reply_content), parentUser.getNick_name(), comment.getContent());
                        SpannableStringBuilder style = getStyle(replyContent, parentUser.getNick_name());
                        if (style != null) {
                            tvReplyContent.setText(style);
                        } else tvReplyContent.setText(replyContent);
                        replyContent = String.format(mContext.getResources().getString(R.string.coupon_parent_content), parentUser.getNick_name(), parent.getContent());
                        style = getStyle(replyContent, parentUser.getNick_name());
                        if (style == null) {
                            tvParentContent.setText(replyContent);
                        } else tvParentContent.setText(style);
                    } else {
                        // Without a parent author, both lines show the raw contents with no
                        // formatting or color.
                        tvReplyContent.setText(comment.getContent());
                        tvParentContent.setText(parent.getContent());
                    }
                }
                // Listeners are reassigned on every bind so a recycled row reports the comment it
                // currently shows.
                holder.getConvertView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(comment);
                        }
                    }
                });
                tvReplyContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.d(TAG, "tvReplyContent");
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(comment);
                        }
                    }
                });
                // Unlike the row and the reply line, the quoted line reports the parent comment.
                tvParentContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.d(TAG, "tvParentContent");
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(comment.getParent());
                        }
                    }
                });
            }
        };
        // The wrapper places the ListLoadMoreView footer after the comment rows, and its load-more
        // listener is wired to loadMore in initListener.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        rvCommentList.setAdapter(mLoadMoreWrapper);
        mListLoadMoreView = new ListLoadMoreView(getContext());
        mLoadMoreWrapper.setLoadMoreView(mListLoadMoreView);
        noComment = findViewById(R.id.no_comment);
        tvCount = findViewById(R.id.comment_list_view_count);
    }

    /**
     * Returns replyContent with a theme-colored span over the first occurrence of nickName, or
     * null when either string is null or empty or the name doesn't occur. The start index is moved
     * back one, so the span runs from the character before the name to the name's end: for a name
     * at index 3 with length 4, the span covers 2 to 7, end exclusive.
     */
    private SpannableStringBuilder getStyle(String replyContent, String nickName) {
        if (replyContent == null || replyContent.isEmpty())
            return null;
        if (nickName != null && !nickName.isEmpty()) {
            int nickNameIndex = replyContent.indexOf(nickName);
            if (nickNameIndex == -1)
                return null;
            nickNameIndex--;
            int nickNameEndIndex = nickName.length() + nickNameIndex + 1;
            SpannableStringBuilder builder = new SpannableStringBuilder(replyContent);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorTheme));
            builder.setSpan(redSpan, nickNameIndex, nickNameEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return builder;
        }
        return null;
    }

    /**
     * Parses in the device's default time zone and locale; a string not matching the pattern
     * throws ParseException, which the adapter catches.
     */
    private long stringTime2Millis(String t) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.parse(t).getTime();
    }

    // init Listener
    private void initListener() {
        // Collapsing makes this view clickable and paints a 0x3f000000 black scrim (alpha 0x3f of
        // 0xff), so taps land on this view rather than on what lies beneath; hiding reverses both.
        // Expanding only notifies and keeps the scrim set on collapse. Dragging and settling are
        // ignored.
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        if (mOnStateChangedListener != null) {
                            mOnStateChangedListener.onCollapsed(CommentListView.this);
                        }
                        setClickable(true);
                        setBackgroundColor(0x3f000000);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        if (mOnStateChangedListener != null) {
                            mOnStateChangedListener.onHide(CommentListView.this);
                        }
                        setClickable(false);
                        setBackgroundColor(Color.TRANSPARENT);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        if (mOnStateChangedListener != null) {
                            mOnStateChangedListener.onExpanded(CommentListView.this);
                        }
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        findViewById(R.id.comment_list_view_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        // Both the wrapper's load-more request and the footer's retry link go through loadMore, so
        // a retry repeats the same request path.
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });

        mListLoadMoreView.setOnRetryListener(new ListLoadMoreView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadMore();
            }
        });

    }

    /**
     * Switches the footer to its loading state before notifying the host. The host must later call
     * addCommentList together with commentListEnd or pageCommentListError to leave that state;
     * with no listener, the footer stays loading.
     */
    private void loadMore() {
        mListLoadMoreView.loading();
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore(CommentListView.this);
        }
    }

    // set immersive
    public void setImmersive(boolean immersive) {
        // Only the top padding changes; left, right and bottom are reset to 0.
        setPadding(0, immersive ? TitleBar.getStatusBarHeight() : 0, 0, 0);
    }

    public void show() {
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * True only for STATE_HIDDEN; collapsed, expanded, dragging and settling all count as open.
     */
    public boolean isClose() {
        return mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN;
    }

    public void close() {
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void setOnStateChangedListener(BaseBottomSheetBehavior.OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * count is the total shown in the header and decides emptiness independently of data.size().
     * With count 0 the empty view shows and the list hides even if data has items; with count 12
     * the header reads "12条评论". The data then replaces the adapter contents, the wrapper is
     * notified because it is the RecyclerView's adapter, and the list scrolls back to the top.
     */
    public void setCommentList(List<Comment> data, int count) {
        if (count == 0) {
            noComment.setVisibility(View.VISIBLE);
            tvCount.setText("没有评论");
            rvCommentList.setVisibility(View.GONE);
        } else {
            noComment.setVisibility(View.GONE);
            rvCommentList.setVisibility(View.VISIBLE);
            tvCount.setText(count + "条评论");
        }
        mAdapter.update(data);
        mLoadMoreWrapper.notifyDataSetChanged();
        rvCommentList.scrollToPosition(0);
    }

    /**
     * Appends a page after the current rows without touching the header count or the footer state,
     * which commentListEnd or pageCommentListError set.
     */
    public void addCommentList(List<Comment> data) {
        mAdapter.addData(data);
        mLoadMoreWrapper.notifyDataSetChanged();
    }

    /**
     * Switches the footer to its end view.
     */
    public void commentListEnd() {
        mListLoadMoreView.noMore();
    }

    public void pageCommentListError() {
        mListLoadMoreView.loadMoreErr();
    }

    public void setOnItemClickListener(com.jalnenia.dar.garsarel.ui.widget.OnItemClickListener<Comment> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
