/*
 * Holds a Context and a string key, next to one static HashMap shared by the whole process.
 */
package app.cache;

import android.content.Context;

import java.util.HashMap;

public final class ContextCache {
    public static final HashMap cache = new HashMap();
    public final String key;
    public final Context context;

    public ContextCache(Context context, String key){
        this.context = context;
        this.key = key;
    }

}
