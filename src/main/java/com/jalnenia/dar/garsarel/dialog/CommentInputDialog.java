/*
 * Shows a bottom input sheet for writing a comment, optionally as a reply to an existing Comment.
 * A TextWatcher keeps the send button enabled only while the trimmed text is non-empty, and it
 * warns once the text reaches 500 characters. Sending passes the trimmed text and the reply target
 * to OnSendCommentListener and disables the button until restoreSend() is called. Dismissing
 * clears the text and notifies the listener through onDismiss.
 */
package com.jalnenia.dar.garsarel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.bean.Comment;

public class CommentInputDialog implements View.OnClickListener{

    private Context mContext;
    private Dialog mDialog;
    /**
     * commentContent, send and content are shared by the constructor, the TextWatcher, sendCommend
     * and the dismiss handler.
     */
    private EditText commentContent;
    private ImageView send;
    private OnSendCommentListener mOnSendCommentListener;
    private String content;
    private Comment mComment;
    private Toast mToast;

    public CommentInputDialog(Context context){
        this.mContext = context;
        mDialog = new Dialog(context,R.style.bottomDialogSytle);
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View contentView = mLayoutInflater.inflate(R.layout.dialog_comment_input,null);

        contentView.findViewById(R.id.cancel).setOnClickListener(this);
        send = contentView.findViewById(R.id.send);
        // Starts disabled because the field starts empty; the TextWatcher enables it as soon as
        // non-blank text appears.
        send.setEnabled(false);
        send.setOnClickListener(this);
        commentContent = contentView.findViewById(R.id.comment_content);
        commentContent.addTextChangedListener(textWatcher);

        mDialog.setContentView(contentView);
        // Any dismissal, whether from cancel, dismiss() or the system, resets the text so the next
        // show() starts blank. The reply target stays unchanged until setComment is called again.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                commentContent.setText("");
                content = "";
                if (mOnSendCommentListener != null){
                    mOnSendCommentListener.onDismiss();
                }
            }
        });
    }

    /**
     * Unlike the share dialogs, the window is fitted on each show(), which also asks for the soft
     * keyboard to be visible and the window to resize above it.
     */
    public void show(){
        fitWindowToBottom();
        mDialog.show();
    }

    private void fitWindowToBottom(){
        Window window = mDialog.getWindow();

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = display.getWidth();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        window.setAttributes(layoutParams);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                mDialog.dismiss();
                break;
            case R.id.send:
                sendCommend();
                break;
            default:
        }
    }

    /**
     * The text is trimmed again here, so whitespace-only input such as "   " becomes "" and fails
     * checkContent, which shows a prompt. On success the button stays disabled until the caller
     * calls restoreSend(), so a second tap cannot send twice.
     */
    private void sendCommend(){
        content = commentContent.getText().toString().trim();
        if (checkContent()){
            send.setEnabled(false);
            if (mOnSendCommentListener != null){
                mOnSendCommentListener.onSendComment(content,mComment);
            }
        }else {
            Toast.makeText(mContext,"请输入您的评论",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only for non-empty trimmed text; the 500-character warning is not checked here.
     */
    private boolean checkContent(){
        return content != null && content.length() > 0;
    }

    public void setOnSendCommentListener(OnSendCommentListener mOnSendCommentListener) {
        this.mOnSendCommentListener = mOnSendCommentListener;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Reads the whole field on each change rather than using s. For example, "  hi " trims to
        // length 2 and enables send, and a blank field disables it. At 500 or more trimmed
        // characters the code only warns; it neither cuts the text nor disables send.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            content = commentContent.getText().toString();
            if (content == null){
                send.setEnabled(false);
                return;
            }

            content = content.trim();
            int len = content.length();
            if (len == 0){
                send.setEnabled(false);
            }else{
                send.setEnabled(true);
                if (len >= 500){
                    showToast("字数已超出限制");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Clearing the field also fires the TextWatcher, which disables send for the now empty text.
     */
    public void clearContent(){
        commentContent.setText("");
    }

    public void restoreSend(){
        send.setEnabled(true);
    }

    /**
     * The isShowing check means calling this on a hidden dialog does nothing, so onDismiss is not
     * fired again.
     */
    public void dismiss(){
        if (mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    /**
     * A non-null comment turns the hint into an @-mention of its user's nick name and is later
     * passed back with the text in onSendComment. Null switches back to a plain comment hint.
     */
    public void setComment(Comment mComment) {
        this.mComment = mComment;
        if (mComment != null){
            commentContent.setHint("@" + mComment.getUser().getNick_name() + "：");
        }else{
            commentContent.setHint("我来说两句");
        }
    }

    /**
     * Reuses one Toast, so repeated warnings while typing replace the shown text instead of
     * queueing new toasts. Empty messages are ignored.
     */
    protected void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            if (mToast == null) {
                mToast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
            } else {
                mToast.setText(message);
            }
            mToast.show();
        }
    }

    public interface OnSendCommentListener{
        void onSendComment(String content,Comment comment);
        void onDismiss();
    }
}
