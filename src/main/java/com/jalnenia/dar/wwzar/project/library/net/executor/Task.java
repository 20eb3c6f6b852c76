/*
 * Wraps a TaskBasic for a single run through the client's dispatcher. execute runs it
 * synchronously on the caller's thread, bracketed by the dispatcher's executed and finished calls.
 * enqueue wraps it in an inner AsyncTask that the dispatcher runs on its executor. A second call,
 * or a call after cancel, raises IllegalStateException, which is caught and printed, so callers
 * see no error. Tag and cancel calls delegate to the shared TaskBasic.
 */
package com.jalnenia.dar.wwzar.project.library.net.executor;

public class Task {

    private final DispatcherClient client;
    /**
     * Guarded by the Task's monitor and set by whichever of execute or enqueue runs first.
     */
    private boolean executed;
    private TaskBasic<?> mTask;

    protected Task(DispatcherClient client, TaskBasic<?> task) {
        this.client = client;
        this.mTask = task;
    }

    public void execute() {
        try {
            synchronized (this) {
                if (executed) {
                    throw new IllegalStateException("Already Executed");
                }
                // Set before the cancel check, so a cancelled Task also cannot be retried later.
                executed = true;
                if (isCanceled()) {
                    throw new IllegalStateException("Already Canceled");
                }
            }
            try {
                client.getDispatcher().executed(this);
                mTask.execute();
            } finally {
                // The finally block removes the task from executedTasks even if execute throws.
                client.getDispatcher().finished(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enqueue() {
        try {
            synchronized (this) {
                if (executed) {
                    throw new IllegalStateException("Already Executed");
                }
                executed = true;
                if (isCanceled()) {
                    throw new IllegalStateException("Already Canceled");
                }
            }
            // Called outside the Task's lock, so the dispatcher's lock is never taken while
            // holding this one.
            client.getDispatcher().enqueue(new AsyncTask(mTask));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object tag() {
        return mTask.tag();
    }

    public void cancel() {
        mTask.cancel();
    }

    public boolean isCanceled() {
        return mTask.isCanceled();
    }

    /**
     * Runnable submitted to the dispatcher's executor. get lets the dispatcher reach the outer
     * Task for cancellation.
     */
    public class AsyncTask implements Runnable {

        private final TaskBasic<?> mTask;

        private AsyncTask(TaskBasic<?> mTask) {
            this.mTask = mTask;
        }

        public Object tag() {
            return mTask.tag();
        }

        public void cancel() {
            mTask.cancel();
        }

        public Task get() {
            return Task.this;
        }

        @Override
        public void run() {
            try {
                // isCanceled here is the outer Task's method, which reads the same TaskBasic, so a
                // task cancelled while waiting is skipped.
                if (!isCanceled()) {
                    mTask.execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Always reports completion, so the slot is released and queued tasks get
                // promoted.
                client.getDispatcher().finished(this);
            }
        }
    }
}
