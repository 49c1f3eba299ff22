/*
 * Runs myTask jobs one at a time on AsyncTask's thread pool from a retained fragment. exec starts
 * a task when idle or pushes it onto a stack. Each task reports through onTaskFinished, which
 * starts the most recently queued task, or calls onAllFinished on the host once the stack is
 * empty. The host's TaskCallbacks are given to the running task in onAttach and removed from it in
 * onDetach.
 */
package com.synera.cards.client.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.synera.cards.client.task.myTask;

import java.util.Stack;

public class TaskFragment extends BaseScreenFragment implements myTask.TaskHidden{
    // Callbacks to the attached activity.

    protected myTask.TaskCallbacks mCallbacks;
    protected myTask<Bundle> mTask;
    /**
     * Last in, first out: if A is running and B then C are queued, C runs before B.
     */
    protected Stack<TaskCacheItem> cacheTask;
    protected boolean isRunning = false;
    public TaskFragment() {
        cacheTask = new Stack<TaskCacheItem>();
        Log.d("mymy taskfragment create", "yo");

    }

    public void exec(final Bundle bundle, final myTask<Bundle> task) {
        if (!isRunning) {
            mTask = task;
            mTask.setHiddenCallback(this);
            isRunning = true;
            try {
                    mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            bundle);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                onTaskFinished();
            }
        } else {
            TaskCacheItem item = new TaskCacheItem();
            item.args = bundle;
            item.task = task;
            cacheTask.push(item);
            Log.d("push", "yoy");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement TaskCallbacks, or this cast throws ClassCastException.
        mCallbacks = (myTask.TaskCallbacks) activity;
        if (mTask != null) {
            mTask.setCallback(mCallbacks);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the queue and the running task survive.
        // isRunning is cleared only when the retained instance is first created.
        setRetainInstance(true);
        isRunning = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
        if (mTask != null) {
            mTask.removeCallback();
        }
    }

    @Override
    public void onTaskFinished() {
        isRunning = false;
        mTask = null;
        // A popped task goes through exec, which sets isRunning again.
        synchronized (cacheTask) {
            if (!cacheTask.isEmpty()) {
                TaskCacheItem item = cacheTask.pop();
                exec(item.args, item.task);
            } else {
                if (mCallbacks != null) {
                    mCallbacks.onAllFinished();
                }
            }
        }
    }

}
