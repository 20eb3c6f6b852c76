/*
 * Holds the Dispatcher behind the Tasks built by newCall. Each Task looks the dispatcher up
 * through this client on every call, so replacing it with setDispatcher affects later submissions.
 */
package com.jalnenia.dar.wwzar.project.library.net.executor;

public class DispatcherClient implements Cloneable {

    private Dispatcher dispatcher = new Dispatcher();

    public void setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public Task newCall(TaskBasic<?> task) {
        return new Task(this, task);
    }

    public void cancel(Object tag) {
        dispatcher.cancel(tag);
    }
}
