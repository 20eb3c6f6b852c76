/*
 * Base for a unit of work that returns T. It carries a volatile cancel flag that execute may poll
 * and an optional tag that Dispatcher and TaskUtil use to find tasks.
 */
package com.jalnenia.dar.wwzar.project.library.net.executor;

/**
 * 任务基类
 */
public abstract class TaskBasic<T> {
    public static final String TAG = TaskBasic.class.getName();
    private volatile boolean canceled;
    private Object tag;

    public TaskBasic<T> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object tag() {
        // Falls back to the task itself, so an untagged task can still be matched by passing the
        // object.
        return tag != null ? tag : this;
    }

    public abstract T execute();

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
