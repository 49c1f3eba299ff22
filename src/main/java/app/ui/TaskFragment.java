/*
 * Runs one BaseTask at a time on AsyncTask's thread pool, pushing later requests onto a stack, and
 * keeps the running task linked to whichever activity is attached. Retaining the instance lets the
 * task and its queue survive activity recreation, while onAttach and onDetach swap the task's
 * callback and notify threads waiting on it. Each started task gets this fragment in its loader
 * field, and runNextTask starts the most recently pushed call or reports onAllFinished when none
 * remain.
 */
package app.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import app.callback.BaseTask;
import app.callback.TaskCallback;

import java.util.Stack;

public class TaskFragment extends BaseFragment {
    /**
     * True from the moment a task starts until runNextTask runs; while true, startTask queues
     * calls instead of running them.
     */
    public boolean busy = false;
    /**
     * A stack, so pending calls run last-in first-out, not in request order.
     */
    public final Stack<PendingCall> pendingTasks = new Stack<>();
    public app.callback.TaskCallback listener;
    public BaseTask task;

    public TaskFragment() {
        Log.d("mymy taskfragment create", "yo");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement TaskCallback.
        listener = (app.callback.TaskCallback) activity;
        if (task != null) {
            task.attached = Boolean.TRUE;
            task.callback = listener;
            // wake the running task waiting for the activity to come back
            synchronized (listener) {
                listener.onAttatchAgain();
                task.callback.notify();
            }
            // Threads waiting on the task's attached flag are woken with it now set to TRUE.
            synchronized (task.attached) {
                task.attached.notify();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment, its running task and its pending calls across configuration
        // changes.
        setRetainInstance(true);
        busy = false;

    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
        if (task != null) {
            // Marks the task as having no activity, so it has no callback to report to until the
            // next attach.
            task.callback = null;
            Boolean detached = Boolean.FALSE;
            task.attached = detached;
            synchronized (detached) {
                task.attached.notify();
            }
        }
    }

    public final void startTask(Bundle arguments, BaseTask task) {
        // While a task runs, the request is saved and started later by runNextTask.
        if (busy) {
            PendingCall call = new PendingCall();
            call.arguments = arguments;
            call.listener = task;
            pendingTasks.push(call);
            Log.d("push", "yoy");

        } else {
            this.task = task;
            task.loader = this;

            busy = true;

            try {
                // AsyncTask throws IllegalStateException if this task was already started or
                // finished; the queue then moves on to the next call.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arguments);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
                runNextTask();
            }

        }
    }

    /**
     * Clearing busy first lets startTask run the popped call directly; if that start also fails,
     * the recursion keeps draining the stack.
     */
    public final void runNextTask() {
        busy = false;
        task = null;

        synchronized (pendingTasks) {
            if (!pendingTasks.isEmpty()) {
                PendingCall call = pendingTasks.pop();
                startTask(call.arguments, call.listener);
            } else if (listener != null) {
                listener.onAllFinished();
            }
        }
    }
}
