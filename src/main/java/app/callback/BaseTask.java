/*
 * Runs a subclass's runTask on a background thread and passes each AsyncTask lifecycle step to an
 * optional TaskCallback. onPreExecute builds the CardRepository client on the UI thread before
 * runTask starts, so subclasses can use client only from runTask onward. When a TaskFragment
 * loader is set, finishing or cancelling tells it to run its next queued task.
 */
package app.callback;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import app.cards.CardRepository;
import app.core.ApiConfig;
import app.ui.TaskFragment;

public abstract class BaseTask extends  AsyncTask<Bundle,Bundle,Object> {
    public Context context;
    /**
     * True exactly when a non-null callback was passed to the constructor.
     */
    public Boolean attached=false;
    public CardRepository client;
    public TaskCallback callback;
    public TaskFragment loader;
    public abstract Object runTask(Bundle... params);

    public BaseTask(Context context, TaskCallback callback)
    {
        this.context=context;
        this.callback=callback;
        if(callback!=null)
        {
            attached=true;
        }
        // The loader starts unset, and only a caller that assigns it links this task to a queue.
        loader = null;

    }

    @Override
    public Object doInBackground(Bundle... params)
    {
        return runTask(params);
    }

    /**
     * The next queued task is advanced on cancel whether or not a callback is attached, so the
     * loader queue never stalls.
     */
    @Override
    public final void onCancelled() {
        if(callback!=null)
        {
            callback.onCancelled();
        }
        if(loader!=null)
        {
            loader.runNextTask();
        }
    }

    @Override
    public final void onPostExecute(Object result)
    {
        // The loader is told to run its next task before the result reaches the callback.
        if(loader!=null)
        {
            loader.runNextTask();
        }
        if(callback!=null)
        {
            callback.onPostExecute(result);
        }

    }

    @Override
    public void onPreExecute() {
        client = new CardRepository(context,ApiConfig.CARD_SERVER);
        if(callback!=null)
        {
            callback.onPreExecute();
        }

    }

    @Override
    public final void onProgressUpdate(Bundle... bundles) {
        if(callback!=null)
        {
            // Only the first bundle of each publish is forwarded, so publishing with none would
            // throw ArrayIndexOutOfBoundsException.
            callback.onProgressUpdate(bundles[0]);
        }

    }
}
