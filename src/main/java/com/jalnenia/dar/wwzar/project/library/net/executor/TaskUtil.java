/*
 * Runs tasks one at a time on a single background HandlerThread named "operator_thread". The
 * thread is created on first submission and created again after quit or if it has died. Submitted
 * TaskBasics get a tag, either the given name or a hyphen-free random UUID, and stay in the tasks
 * list until their run finishes, so isHas and cancel can find them. Raw Runnables are posted
 * without tracking. quit stops the looper and cancels tracked tasks.
 */
package com.jalnenia.dar.wwzar.project.library.net.executor;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * 任务调用
 *
 */
public class TaskUtil {

    /**
     * False until the first submission and reset by quit; while it is false, the next submission
     * calls initialize.
     */
    private static boolean initExecTask;
    private static HandlerThread mHandlerThread;
    private static volatile Handler mHandler;
    /**
     * Synchronized list written from callers and from the handler thread. Readers iterate over a
     * copy.
     */
    private static List<TaskBasic<?>> tasks = Collections.synchronizedList(new LinkedList<TaskBasic<?>>());

    private static void initialize() {
        mHandlerThread = new HandlerThread("operator_thread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    //提交任务类型
    public static <T> String submitTask(final TaskBasic<T> task) {
        return submitTask(task, 0, null);
    }

    public static <T> String submitDelayTask(final TaskBasic<T> task, long delay) {
        return submitTask(task, delay, null);
    }

    public static synchronized <T> String submitTask(final TaskBasic<T> task, long delay, String taskName) {
        // Blank names are replaced, but duplicates are not checked, so cancel with a shared name
        // flags every task carrying it.
        if (taskName == null || taskName.trim().equals("")) {
            taskName = UUID.randomUUID().toString().replaceAll("-", "");
        }
        // Overwrites any tag the caller set earlier.
        task.setTag(taskName);
        // Added before posting, so isHas already reports the task while it waits out its delay.
        tasks.add(task);
        submitTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Tasks cancelled while waiting are skipped, but the finally block
                            // still drops them from the list.
                            if (!task.isCanceled()) {
                                task.execute();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            tasks.remove(task);
                        }
                    }
                }
                , delay);
        // The returned name is the key for cancel and isHas.
        return taskName;
    }

    public static synchronized boolean isHas(Object tag) {
        if (tag instanceof TaskBasic) {
            tag = ((TaskBasic) tag).tag();
        }
        // Iterates a copy so the handler thread's removals cannot disturb the loop.
        for (TaskBasic<?> task : new ArrayList<TaskBasic<?>>(tasks)) {
            if (equal(tag, task.tag())) {
                return true;
            }
        }
        return false;
    }

    public static synchronized void cancel(Object tag) {
        if (tag instanceof TaskBasic) {
            tag = ((TaskBasic) tag).tag();
        }
        for (TaskBasic<?> task : new ArrayList<TaskBasic<?>>(tasks)) {
            if (equal(tag, task.tag())) {
                // Only sets the flag, so a task already inside execute keeps running unless it
                // checks isCanceled.
                task.cancel();
            }
        }
    }

    public static synchronized void clear() {
        for (TaskBasic<?> task : new ArrayList<TaskBasic<?>>(tasks)) {
            task.cancel();
        }
        tasks.clear();
    }

    //提交Runnable类型
    private static synchronized boolean submitTask(Runnable runnable, long delay) {
        // Starts a thread on first use, after quit, or when the previous thread is no longer
        // alive.
        if (!initExecTask || (mHandlerThread != null && !mHandlerThread.isAlive())) {
            initExecTask = true;
            initialize();
        }
        // The delay is in milliseconds. postDelayed returns false if the looper is exiting.
        return mHandler.postDelayed(runnable, delay);
    }

    public static boolean submitTask(Runnable runnable) {
        return submitTask(runnable, 0);
    }

    public static boolean submitDelayTask(Runnable runnable, long delay) {
        return submitTask(runnable, delay);
    }

    public static boolean equal(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    public static void quit() {
        initExecTask = false;
        if (mHandler != null && mHandlerThread != null) {
            mHandler.removeCallbacks(mHandlerThread);
            // Looper.quit discards messages still queued, so pending delayed tasks never run.
            // clear then flags and drops the tracked tasks.
            mHandlerThread.getLooper().quit();
        }
        clear();
    }
}
