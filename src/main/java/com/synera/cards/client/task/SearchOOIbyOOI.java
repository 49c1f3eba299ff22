/*
 * Searches by an "ooi" value from the first Bundle near the device's stored location in the
 * background. The query goes to myHost.searchOoiByOOI with the latitude and longitude from UTIL.
 * The results are placed through SearchTask.putSearchResult into a new Bundle tagged with TASK.
 */
package com.synera.cards.client.task;

import android.content.Context;
import android.os.Bundle;

import com.synera.cards.client.utils.UTIL;

public class SearchOOIbyOOI extends SearchTask {
    public static final String TASK = "SearchOOIbyOOI";

    /**
     * Kept so the background step can read the stored location through UTIL.
     */
    public final Context context;

    @Override
    public Bundle doInBackground(Bundle... params) {
        Bundle bundle = params[0];
        String ooi = bundle.getString("ooi");
        double lat = UTIL.getLat(context);
        double lon = UTIL.getLon(context);
        Bundle result = new Bundle();
        SearchTask.putSearchResult(result, myHost.searchOoiByOOI(ooi, lat, lon));
        result.putString("task", TASK);
        super.doInBackground(params);
        return result;
    }

    public SearchOOIbyOOI(Context context, TaskCallbacks callbacks) {
        super(context, callbacks);
        this.context = context;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
