/*
 * Shows on-screen messages through one static toast, so a new message replaces the current one
 * rather than queueing behind it. show cancels that toast and builds a fresh one, while showOne
 * reuses it and only swaps its text and duration. The ResponseData overloads build text from a
 * server response. They then either open the login screen for one special code, or show the text
 * and post a caught-exception report to Bugly.
 */
package com.jalnenia.dar.wwzar.project.library.widght;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalnenia.dar.wwzar.project.library.R;
import com.jalnenia.dar.wwzar.project.library.app.AppContext;
import com.jalnenia.dar.wwzar.project.library.constants.EnvironmentType;
import com.jalnenia.dar.wwzar.project.library.net.bean.ResponseData;
import com.tencent.bugly.crashreport.CrashReport;

/**
 *  避免当连续触发Toast时用户界面长时间出现Toast的操作
 *  toast
 */
public class CustomToast {

    private static Toast mToast;


    /**
     * 取消当前Toast的显示
     */
    public static void cancel() {
        if (mToast != null)
            mToast.cancel();
    }

    /**
     * 重写Toast的显示，避免同地多次点击出现长时间Toast显示
     *
     */
    public static void show(CharSequence cs, int duration) {
        // Null or empty text returns early and leaves any current toast showing.
        if (TextUtils.isEmpty(cs))
            return;

        if (mToast != null)
            mToast.cancel();

        mToast = Toast.makeText(AppContext.mMainContext, cs, duration);
        mToast.setDuration(duration);
        mToast.show();
    }

    public static void show(ResponseData data){
        show(data,0);
    }

    /**
     * 重写Toast的显示，避免同地多次点击出现长时间Toast显示
     *
     */
    public static void show(ResponseData data,int duration) {

        // Holds the detail text for the Bugly report, and stays empty when the status is 200.
        StringBuffer sb=new StringBuffer();

        // A status of 400 or higher overrides the message. Production shows a localized
        // server-error text plus the status and a closing parenthesis, while other environments
        // show, for example, "500 " followed by the raw data.
        if(data.status>=400){
            if(AppContext.ENVIRONMENT.equals(EnvironmentType.PROD.toString())){
                data.message=AppContext.mMainContext.getString(R.string.net_sever_exception)+data.status+")";
            }else{
                data.message=data.status + " " + data.data;
            }
        }

        if(TextUtils.isEmpty(data.message)){
            data.message=AppContext.mMainContext.getString(R.string.net_exception);
            if(data.status!= 200){
                sb.append("服务器返回状态status：");
                sb.append(data.status);
                sb.append(",data:");
                sb.append(data.message);
            }
        }else{
            if(data.status!= 200) {
                sb.append("服务器返回状态status：");
                sb.append(data.status);
                sb.append(",data:");
                sb.append(data.data);
            }
        }

        // Code 10000 opens the login activity by class name instead of showing a toast or posting
        // a report. NEW_TASK is needed when the start comes from a non-activity context.
        if(data.code==10000){
            Intent intent= new Intent();
            intent.setClassName(AppContext.mMainContext,"com.jalnenia.dar.garsarel.ui.login.LoginActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.mMainContext.startActivity(intent);
        }else{
            show(data.message, duration);
            CrashReport.postCatchedException(new Exception(sb.toString()));
        }
    }

    /**
     * 显示Toast
     *
     */
    public static void showOne(CharSequence msg,int duration) {

        // Unlike show, this never cancels the toast, so repeated calls change the visible text in
        // place. A toast first created by show is reused here too.
        if (mToast == null) {
            // 先定义一个Toast变量，然后通过makeText()方法创建Toast对象。这个方法接收三个参数：Context、显示的文本内容和Toast的时长。
            mToast = Toast.makeText(AppContext.mMainContext, msg, duration);
        } else {
            mToast.setDuration(duration);
            mToast.setText(msg);
        }
        // 最后调用show()显示Toast信息
        mToast.show();
    }


}
