package com.synera.cards.client.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;

/**
 * Base of the Bundle-driven server tasks run by fragments.TaskFragment: a subclass reads its
 * arguments from the Bundle, calls the server through myHost in doInBackground and returns a
 * result Bundle tagged with "task". The attached activity (TaskCallbacks) sees every step; the
 * TaskFragment (TaskHidden) is told when the task ends so it can run the next queued one.
 */
public abstract class myTask<T> extends AsyncTask<Bundle, Integer, T> {

    /** The activity that started the task and shows its progress and result. */
    public interface TaskCallbacks {
        void onPreExecute();

        void onProgressUpdate(int percent);

        void onCancelled();

        void onPostExecute(Bundle result);

        void onAllFinished();
    }

    /** The retained fragment that queues tasks. */
    public interface TaskHidden {
        void onTaskFinished();
    }

    public final Context mContext;
    public final HostSync myHost;
    public TaskCallbacks mCallbacks;
    public TaskHidden mHidden;

    public myTask(Context context, TaskCallbacks callbacks) {
        this.mContext = context;
        this.mCallbacks = callbacks;
        this.myHost = new HostSync(context, Host.url);
    }

    public void setCallback(TaskCallbacks callbacks) {
        this.mCallbacks = callbacks;
    }

    public void removeCallback() {
        this.mCallbacks = null;
    }

    public void setHiddenCallback(TaskHidden hidden) {
        this.mHidden = hidden;
    }

    /** Subclasses return their own result; this base part has none. */
    @Override
    public T doInBackground(Bundle... params) {
        return null;
    }

    @Override
    public void onPreExecute() {
        if (mCallbacks != null) {
            mCallbacks.onPreExecute();
        }
    }

    @Override
    public void onProgressUpdate(Integer... percent) {
        if (mCallbacks != null) {
            mCallbacks.onProgressUpdate(percent[0]);
        }
    }

    @Override
    public void onCancelled() {
        if (mCallbacks != null) {
            mCallbacks.onCancelled();
        }
        if (mHidden != null) {
            mHidden.onTaskFinished();
        }
    }

    @Override
    public void onPostExecute(T result) {
        if (mCallbacks != null) {
            mCallbacks.onPostExecute((Bundle) result);
        }
        if (mHidden != null) {
            mHidden.onTaskFinished();
        }
    }
}
