/*
 * Limits how many asynchronous tasks run at once on an executor and queues the rest. Task.enqueue
 * hands an AsyncTask to enqueue, which either starts it or parks it in readyTasks. When the
 * AsyncTask's run ends, it calls finished(AsyncTask); that frees its slot, and promoteCalls then
 * starts waiting tasks in arrival order. Synchronous Task.execute brackets its own work with
 * executed and finished(Task), and those tasks are tracked only so they can be found by tag. Every
 * method that touches the three deques is synchronized on the dispatcher.
 */
package com.jalnenia.dar.wwzar.project.library.net.executor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务分发类
 */
public final class Dispatcher {

    /**
     * Left null by the no-argument constructor and then created lazily by getExecutorService.
     */
    private ExecutorService executorService;

    /**
     * Cap on the size of runningTasks. The default is 3, and setMaxRequests rejects values below
     * 1.
     */
    private int maxRequests = 3;
    private final Deque<Task.AsyncTask> readyTasks = new ArrayDeque<>();
    private final Deque<Task.AsyncTask> runningTasks = new ArrayDeque<>();
    /**
     * Synchronous tasks registered by executed. They never count against maxRequests.
     */
    private final Deque<Task> executedTasks = new ArrayDeque<>();

    public Dispatcher() {
    }

    public Dispatcher(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public synchronized ExecutorService getExecutorService() {
        if (executorService == null) {
            // The pool has zero core threads and no thread ceiling, and idle threads end after 60
            // seconds. The SynchronousQueue passes each task straight to a thread, so maxRequests
            // alone limits concurrency. All threads are named "Dispatcher" and are non-daemon.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), threadFactory("Dispatcher", false));
        }
        return executorService;
    }

    public synchronized void setMaxRequests(int maxRequests) {
        if (maxRequests < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequests);
        }
        this.maxRequests = maxRequests;
        // Raising the limit starts waiting tasks at once: going from 3 to 5 with 3 running and 4
        // ready promotes two of them.
        promoteCalls();
    }

    public synchronized int getMaxRequests() {
        return maxRequests;
    }

    public synchronized void enqueue(Task.AsyncTask task) {
        if (runningTasks.size() < maxRequests) {
            runningTasks.add(task);
            getExecutorService().execute(task);
        } else {
            readyTasks.add(task);
        }
    }

    public synchronized void cancel(Object tag) {
        // A TaskBasic argument is reduced to its tag, which is the object itself when no tag was
        // set, so callers can match either by object or by tag.
        if (tag instanceof TaskBasic) {
            tag = ((TaskBasic) tag).tag();
        }
        for (Task.AsyncTask task : readyTasks) {
            if (equal(tag, task.tag())) {
                task.cancel();
            }
        }

        for (Task.AsyncTask task : runningTasks) {
            if (equal(tag, task.tag())) {
                // Running tasks are cancelled through their outer Task, which shares the same
                // TaskBasic. This only sets the flag, so work already inside execute stops only if
                // execute checks it.
                task.get().cancel();
            }
        }

        for (Task task : executedTasks) {
            if (equal(tag, task.tag())) {
                task.cancel();
            }
        }
    }

    /**
     * Uses the same tag matching as cancel and returns on the first match found in any deque.
     */
    public synchronized boolean isHas(Object tag) {
        if (tag instanceof TaskBasic) {
            tag = ((TaskBasic) tag).tag();
        }
        for (Task.AsyncTask task : readyTasks) {
            if (equal(tag, task.tag())) {
                return true;
            }
        }

        for (Task.AsyncTask task : runningTasks) {
            if (equal(tag, task.tag())) {
                return true;
            }
        }

        for (Task task : executedTasks) {
            if (equal(tag, task.tag())) {
                return true;
            }
        }
        return false;
    }

    public synchronized void clear() {
        for (Task.AsyncTask task : readyTasks) {
            task.cancel();
        }

        for (Task.AsyncTask task : runningTasks) {
            task.get().cancel();
        }

        for (Task task : executedTasks) {
            task.cancel();
        }
        // The deques are emptied after cancelling. AsyncTasks still running later call finished,
        // and its remove then finds nothing.
        executedTasks.clear();
        runningTasks.clear();
        readyTasks.clear();
    }

    public synchronized void finished(Task.AsyncTask task) {
        // Called from the finally block of AsyncTask.run, so the slot is freed even when the task
        // threw or was cancelled.
        runningTasks.remove(task);
        promoteCalls();
    }

    /**
     * Touches the deques without locking, so every caller must already hold the dispatcher's lock,
     * as setMaxRequests and finished do.
     */
    private void promoteCalls() {
        if (runningTasks.size() >= maxRequests) return; // Already running max capacity.
        if (readyTasks.isEmpty()) return; // No ready calls to promote.

        // Walks ready tasks in insertion order. Example: with maxRequests 3, 2 running and ready
        // [a, b], a is started, the count reaches 3 and the loop returns, leaving b queued.
        for (Iterator<Task.AsyncTask> i = readyTasks.iterator(); i.hasNext(); ) {
            Task.AsyncTask task = i.next();
            if (runningTasks.size() < maxRequests) {
                i.remove();
                runningTasks.add(task);
                getExecutorService().execute(task);
            }
            if (runningTasks.size() >= maxRequests) {
                return;
            } // Reached max capacity.
        }
    }

    public synchronized void executed(Task task) {
        executedTasks.add(task);
    }

    public synchronized void finished(Task task) {
        executedTasks.remove(task);
    }

    public synchronized int getRunningTaskCount() {
        return runningTasks.size();
    }


    public synchronized int getQueuedTaskCount() {
        return readyTasks.size();
    }

    /**
     * Each thread gets the same name and the given daemon setting.
     */
    public ThreadFactory threadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread result = new Thread(runnable, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }

    /**
     * Null-tolerant equality: two nulls are equal, and otherwise a's equals decides.
     */
    public boolean equal(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }
}
