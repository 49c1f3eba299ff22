/*
 * Runs a branch search over HTTP on the loader's background thread and turns the reply's "data"
 * array into a list of Branch objects. The query URL is built from the app language, the tag, the
 * offset and, when one is given, the keyword. Network and parse failures are only logged. The
 * caller gets back whatever branches were parsed before the failure, which may be none.
 * onStartLoading forces a fresh request each time the loader starts, so no result is kept between
 * starts.
 */
package app.loader;

import com.synera.cards.client.utils.Host;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.synera.cards.client.models.Branch;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cards.AppUtils;
import app.cards.CardRepository;

/**
 * Searches branches by tag and optional keyword, ten results per page. The caller must set
 * context, tag and offset before loading (the four-argument constructor does).
 */
public final class BranchSearchLoader extends AsyncTaskLoader {
    /**
     * Sent unchanged as the offset query parameter, next to the fixed limit of ten.
     */
    public int offset;
    public String tag;
    public String keyword;
    /**
     * Only used to look up the locale, so it must be set before loading when the one-argument
     * constructor was used.
     */
    public Context context;
    public CardRepository api;

    public BranchSearchLoader(Context context) {
        super(context);
    }

    public BranchSearchLoader(Context context, int offset, String tag, String keyword) {
        super(context);
        this.context = context;
        this.offset = offset;
        this.tag = tag;
        this.keyword = keyword;
    }

    @Override
    public final Object loadInBackground() {
        // The two-letter language from AppUtils becomes the locale parameter of both URL variants.
        final String locale = AppUtils.getLanguage2(context);

        // The tag goes into the query string without URL encoding, so spaces or '&' in it change
        // the request. The keyword is URL encoded.
        String searchUrl = String.format(Host.search_url + "mapsearch/json/search?locale=%s&tag=%s&span=360&limit=10&keyword=%s&key=YOUR_API_KEY&offset=%d", locale, tag, Uri.encode(keyword), offset);
        // A null or empty keyword replaces the URL with one that has no keyword parameter at all,
        // rather than sending an empty keyword.
        if ((keyword == null) || keyword.isEmpty()) {
            searchUrl = String.format(Host.search_url + "mapsearch/json/search?locale=%s&tag=%s&span=360&limit=10&key=YOUR_API_KEY&offset=%d", locale, tag, offset);
        }

        Log.d("mymy getBranch", searchUrl);

        ArrayList<Branch> branches = new ArrayList<>();
        try {
            // A new client is built for every load; nothing is shared between loads.
            final OkHttpClient client = new OkHttpClient();
            Request.Builder objRequestBuilder = new Request.Builder();
            objRequestBuilder.url(searchUrl);
            Request request = objRequestBuilder.build();
            Response response;
            try {
                // execute blocks until the reply arrives, which is acceptable only because
                // loadInBackground runs off the main thread.
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
                response = null;
            }
            // When execute threw, response is null and the method falls through to return the
            // empty list.
            if (response != null) {
                ResponseBody body = response.body();
                if (body != null) {
                    // The body is parsed whatever the HTTP status. A non-JSON error page throws
                    // JSONException, which the outer catch handles.
                    JSONObject jRoot = new JSONObject(body.string());
                    // A reply without a "data" array throws here, so no branches are returned.
                    JSONArray jArr = jRoot.getJSONArray("data");
                    final int nLimit = jArr.length();
                    Branch branch;
                    for (int i = 0; i < nLimit; i++) {
                        branch = new Branch();
                        JSONObject jObj = jArr.getJSONObject(i);
                        // Every key is required. A missing or mistyped one throws mid-loop, and
                        // the branches added before it are still returned.
                        branch.address = jObj.getString("address");
                        branch.id = jObj.getString("id");
                        branch.name = jObj.getString("name");
                        branch.lat = jObj.getDouble("lat");
                        branch.lon = jObj.getDouble("lon");
                        branch.tel = jObj.getString("tel");
                        branches.add(branch);
                    }
                }
            }
        } catch (JSONException | IOException e) {

            e.printStackTrace();
        }
        return branches;
    }

    @Override
    public final void onStartLoading() {
        // Forces a new load on every start; no earlier result is delivered.
        forceLoad();
    }
}
