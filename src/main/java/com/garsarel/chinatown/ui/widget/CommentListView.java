/*
 * Shows comments in a bottom sheet, with a count header, an empty-state view and a load-more
 * footer. The constructor inflates the layout, connects the RecyclerView to a CommonAdapter2
 * wrapped in a LoadMoreWrapper, and hooks up the sheet callback, the close button, load-more and
 * retry. Callers give the first page to setComments and later pages to appendComments. When the
 * footer asks for more, or the user taps retry, requestLoadMore puts the footer into loading and
 * calls the LoadMoreListener; the caller then answers with appendComments, showLoadMoreProgress or
 * showLoadMoreError. Hidden, collapsed and expanded transitions go to a StateChangedListener and
 * also switch the root's clickability and dimmed background.
 */
package com.garsarel.chinatown.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.adapter.CommonAdapter2;
import com.garsarel.chinatown.image.ImageLoader;
import com.garsarel.chinatown.bean.Comment;
import com.garsarel.chinatown.bean.User;
import com.garsarel.chinatown.util.Logger;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentListView extends FrameLayout {
    private BottomSheetBehavior bottomSheetBehavior;
    private BaseWidgetView.StateChangedListener stateListener;
    private LoadMoreListener loadMoreListener;
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * Holds the comment rows, but the RecyclerView is given loadMoreWrapper rather than this
     * adapter, so every data change is announced through the wrapper.
     */
    private CommonAdapter2<Comment> adapter;
    private RecyclerView recyclerView;
    private LoadMoreView loadMoreView;
    private View noCommentView;
    private TextView commentCountView;
    /**
     * Every row's click handlers read this field when they are tapped, so a listener set after
     * rows are bound still takes effect.
     */
    private ItemClickListener<Comment> itemClickListener;

    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_comment_list, this);
        // initViews must come first: initListeners uses loadMoreWrapper and loadMoreView, which
        // initViews creates, so swapping the two calls would throw a NullPointerException.
        initViews();
        initListeners();
        bottomSheetBehavior.b(BottomSheetBehavior.STATE_HIDDEN);
        // On Lollipop and above, the top padding equals the status-bar height so the sheet content
        // starts below it.
        setImmersive(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    private void initViews() {
        View bottomSheet = findViewById(R.id.comment_list_view_bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        recyclerView = (RecyclerView) findViewById(R.id.comment_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.b(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommonAdapter2<Comment>(getContext(), R.layout.item_coupon_list) {
            @Override
            protected void bindItem(ViewHolder holder, final Comment comment, int position) {
                User user = comment.getUser();
                Comment parentComment = comment.getParent();

                ((ImageView) holder.getView(R.id.coupon_user_avatar)).setImageResource(R.mipmap.avatar_def);
                // Holders are reused, so the default avatar set above and these two cleared texts
                // stop a row whose user is null, or whose time fails to parse, from showing values
                // left by an earlier row.
                holder.setText(R.id.coupon_user_name, "");
                holder.setText(R.id.coupon_time, "");
                if (user != null) {
                    ImageLoader.loadImage(mContext, user.getAvatar(), R.mipmap.avatar_def, (ImageView) holder.getView(R.id.coupon_user_avatar));

                    holder.setText(R.id.coupon_user_name, user.getNick_name());

                    // 设置评论的时间
                    try {
                        // The server time has a 'T' between date and time ("yyyy-MM-ddTHH:mm:ss");
                        // replacing it matches parseTime's pattern. Only ParseException is caught,
                        // and it leaves the time view empty.
                        String timeStr = DateUtils.getRelativeTimeSpanString(parseTime(comment.getCreate_time().replace("T", " "))).toString();

                        // With its default minute resolution, getRelativeTimeSpanString shows
                        // times under a minute old as zero minutes; under a Chinese locale that
                        // text begins with "0分钟", and it is replaced by "刚刚".
                        if (timeStr.indexOf("0分钟") == 0) {
                            timeStr = "刚刚";
                        }
                        holder.setText(R.id.coupon_time, timeStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

                TextView couponContent = (TextView) holder.getView(R.id.coupon_content);
                ViewGroup parentCouponContentLayout = (ViewGroup) holder.getView(R.id.parent_coupon_content_layout);
                TextView tvReplyContent = (TextView) holder.getView(R.id.parent_coupon_reply_content);
                TextView tvParentContent = (TextView) holder.getView(R.id.parent_coupon_content);

                // A top-level comment shows only its own text; a reply hides that view and shows
                // the reply line together with a quoted parent line.
                if (parentComment == null) {
                    couponContent.setVisibility(VISIBLE);
                    parentCouponContentLayout.setVisibility(GONE);
                    couponContent.setText(comment.getContent());
                } else {
                    User parentUser = parentComment.getUser();
                    couponContent.setVisibility(GONE);
                    parentCouponContentLayout.setVisibility(VISIBLE);
                    if (parentUser != null) {
                        // The reply line is built from the parent author's nickname and this
                        // comment's content. highlightKeyword returns null when the nickname is
                        // empty or missing from the text, and the plain string is used then.
                        String replyContentStr = String.format(mContext.getResources().getString(R.string.coupon_reply_content), parentUser.getNick_name(), comment.getContent());
                        SpannableStringBuilder colorReplyText = highlightKeyword(replyContentStr, parentUser.getNick_name());

                        if (colorReplyText != null) {
                            tvReplyContent.setText(colorReplyText);
                        } else {
                            tvReplyContent.setText(replyContentStr);
                        }

                        // The quoted parent line uses the same nickname and the parent's content,
                        // with the same fallback to plain text.
                        String parentContentStr = String.format(mContext.getResources().getString(R.string.coupon_parent_content), parentUser.getNick_name(), parentComment.getContent());
                        SpannableStringBuilder colorParentText = highlightKeyword(parentContentStr, parentUser.getNick_name());
                        if (colorParentText == null) {
                            tvParentContent.setText(parentContentStr);
                        } else {
                            tvParentContent.setText(colorParentText);
                        }
                    } else {
                        // With no parent author there is no nickname to insert, so both lines show
                        // the raw contents without formatting.
                        tvReplyContent.setText(comment.getContent());
                        tvParentContent.setText(parentComment.getContent());
                    }
                }

                holder.getConvertView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(comment);
                    }
                });

                // Setting a click listener makes this TextView take taps inside its bounds, so the
                // row listener above would not fire there; this one reports the same comment
                // again.
                tvReplyContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.log("CommentListView", "tvReplyContent");
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(comment);
                        }
                    }
                });

                // Taps on the quoted parent report the parent comment rather than the reply.
                tvParentContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.log("CommentListView", "tvParentContent");
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(comment.getParent());
                        }
                    }
                });

            }
        };

        // The wrapper adds the LoadMoreView footer after the adapter's rows and raises the
        // load-more event; this is why the RecyclerView gets the wrapper.
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        recyclerView.setAdapter(loadMoreWrapper);
        loadMoreView = new LoadMoreView(getContext());
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        noCommentView = findViewById(R.id.no_comment);
        commentCountView = (TextView) findViewById(R.id.comment_list_view_count);
    }

    /**
     * Colors only the first match of nameStr. Example: a name of length 4 found at index 3 gives a
     * span over indices 2 to 7. Returns null when either string is null or empty, or the name is
     * not found.
     */
    private SpannableStringBuilder highlightKeyword(String replyContentStr, String nameStr) {
        if (replyContentStr != null && !replyContentStr.isEmpty() && nameStr != null && !nameStr.isEmpty()) {
            int start = replyContentStr.indexOf(nameStr);
            if (start != -1) {
                int end = start + nameStr.length();
                SpannableStringBuilder str = new SpannableStringBuilder(replyContentStr);
                // 高亮范围从昵称前一个字符开始
                str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorTheme)), start - 1, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                return str;
            }
        }

        return null;
    }

    /**
     * Reads the text in the default time zone and returns epoch milliseconds. parse(String) stops
     * once the pattern is matched, so anything after the seconds is ignored. Text that does not
     * match throws ParseException, which bindItem catches.
     */
    private long parseTime(String timeStr) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(timeStr);
        return date.getTime();
    }

    private void initListeners() {
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        if (stateListener != null) {
                            stateListener.onHidden(CommentListView.this);
                        }
                        // When hidden, the root stops being clickable and clears its dim, so
                        // touches pass through to the views beneath.
                        setClickable(false);
                        setBackgroundColor(Color.TRANSPARENT);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        if (stateListener != null) {
                            stateListener.onCollapsed(CommentListView.this);
                        }
                        // When collapsed, the root becomes clickable so taps on the dimmed area
                        // are consumed rather than reaching the views below. 0x3f000000 is black
                        // at alpha 63 of 255, about a quarter opacity.
                        setClickable(true);
                        setBackgroundColor(0x3f000000);
                        break;
                    // Expanding only notifies the listener; the background and clickability stay
                    // as the last state left them.
                    case BottomSheetBehavior.STATE_EXPANDED:
                        if (stateListener != null) {
                            stateListener.onExpanded(CommentListView.this);
                        }
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        findViewById(R.id.comment_list_view_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same STATE_HIDDEN value that hide() uses.
                bottomSheetBehavior.b(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        // Both the footer's automatic request and the retry button go through requestLoadMore, so
        // they behave alike.
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestLoadMore();
            }
        });

        loadMoreView.setOnRetryListener(new LoadMoreView.RetryListener() {
            @Override
            public void onRetry() {
                requestLoadMore();
            }
        });
    }

    private void requestLoadMore() {
        // The footer enters loading before the callback runs, so it shows loading even when no
        // LoadMoreListener is set.
        loadMoreView.startLoading();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    public void setImmersive(boolean immersive) {
        setPadding(0, immersive ? TitleBar.getStatusBarHeight() : 0, 0, 0);
    }

    public void collapse() {
        bottomSheetBehavior.b(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public boolean isHidden() {
        return bottomSheetBehavior.a() == BottomSheetBehavior.STATE_HIDDEN;
    }

    public void hide() {
        bottomSheetBehavior.b(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void setOnStateChangedListener(BaseWidgetView.StateChangedListener listener) {
        this.stateListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * The empty state depends on count, not on the list size. The list data is still replaced when
     * count is 0. Example: count 12 gives the header "12条评论".
     */
    public void setComments(List<Comment> comments, int count) {
        if (count == 0) {
            noCommentView.setVisibility(VISIBLE);
            commentCountView.setText("没有评论");
            recyclerView.setVisibility(GONE);
        } else {
            noCommentView.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            commentCountView.setText(count + "条评论");
        }
        adapter.setData(comments);
        // Notifies the wrapper, because it is the adapter the RecyclerView observes.
        loadMoreWrapper.notifyDataSetChanged();
        recyclerView.a(0);
    }

    /**
     * Adds a page without touching the count header or the empty-state view.
     */
    public void appendComments(List<Comment> comments) {
        adapter.addData(comments);
        loadMoreWrapper.notifyDataSetChanged();
    }

    public void showLoadMoreProgress() {
        loadMoreView.showProgress();
    }

    public void showLoadMoreError() {
        loadMoreView.showError();
    }

    public void setOnItemClickListener(ItemClickListener<Comment> listener) {
        this.itemClickListener = listener;
    }
}
