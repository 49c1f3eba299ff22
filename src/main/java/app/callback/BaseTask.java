package app.callback;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import app.cards.CardRepository;
import app.config.ApiConfig;
import app.ui.TaskFragment;

/**
 * Base for Bundle-driven tasks. Subclasses implement runTask, and client is created in
 * onPreExecute, so it is null before execute.
 */
public abstract class BaseTask extends  AsyncTask<Bundle,Bundle,Object> {
    public final Context context;
    public Boolean hasCallback=false;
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
            hasCallback=true;
        }
        loader = null;

    }

    @Override
    public Object doInBackground(Bundle... params)
    {
        return runTask(params);
    }

    /**
     * The next queued task is advanced on cancel only when a callback exists. Without one, the
     * loader queue stalls.
     */
    @Override
    public final void onCancelled() {
        if(callback!=null)
        {
            callback.onCancelled();
            if(loader!=null)
            {
                loader.runNextTask();
            }
        }
    }

    @Override
    public final void onPostExecute(Object result)
    {
        // The next task is started before this result is delivered, so the callback runs while the
        // next task may already be running.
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
        // Created on the UI thread before doInBackground, so runTask can always use client.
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
            // Only the first Bundle of each progress update is forwarded.
            callback.onProgressUpdate(bundles[0]);
        }

    }
}
