package com.synera.cards.client.task;

import android.content.Context;
import android.os.Bundle;

import app.callback.BaseSearchTask;

/**
 * Base of the OOI (point of interest) searches: the raw reply of the map search is put into the
 * result Bundle the same way for every search.
 */
public abstract class SearchTask extends myTask<Bundle> {

    public SearchTask(Context context, TaskCallbacks callbacks) {
        super(context, callbacks);
    }

    /**
     * "status", and from the first hit "ooi", "tel" and the opening hours ("working", "start<d>",
     * "end<d>"), as BaseSearchTask.parseOoiResponse reads them.
     */
    public static void putSearchResult(Bundle result, String raw) {
        BaseSearchTask.parseOoiResponse(result, raw);
    }
}
