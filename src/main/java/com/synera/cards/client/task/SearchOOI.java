/*
 * Searches by tag near the device's stored location in the background. It reads "tag" from the
 * first Bundle and takes latitude and longitude from UTIL. It then stores the
 * myHost.searchOoiByTag results into a new Bundle through SearchTask.putSearchResult, tagged with
 * TASK.
 */
package com.synera.cards.client.task;

import android.content.Context;
import android.os.Bundle;

import com.synera.cards.client.utils.UTIL;

public class SearchOOI extends SearchTask {
    public static final String TASK = "SearchOOI";

    /**
     * Kept so the background step can read the stored location through UTIL.
     */
    public final Context context;

    @Override
    public Bundle doInBackground(Bundle... params) {
        Bundle bundle = params[0];
        String query = bundle.getString("tag");
        double lat = UTIL.getLat(context);
        double lon = UTIL.getLon(context);
        Bundle result = new Bundle();
        SearchTask.putSearchResult(result, myHost.searchOoiByTag(query, lat, lon));
        result.putString("task", TASK);
        super.doInBackground(params);
        return result;
    }

    public SearchOOI(Context context, TaskCallbacks callbacks) {
        super(context, callbacks);
        this.context = context;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

}
