/*
 * Looks up one place near the saved location through the map search endpoint and parses the reply
 * with parseOoiResponse. Mode 0 searches by the bundle's "tag" and returns "SearchOOI". Any other
 * mode searches by the "ooi" value as keyword and returns "SearchOOIbyOOI". runTask and
 * doInBackground both route to searchOoiBycardId, which switches on the same mode.
 */
package app.callback;

import com.synera.cards.client.utils.Host;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.cards.AppUtils;

public final class OoiSearchTask extends BaseSearchTask {
	public final int mode;

	public OoiSearchTask(Context context, TaskCallback callback, int mode) {
		super(context, callback);
		this.mode = mode;
	}

	@Override
	public Object runTask(Bundle[] param) {
		switch (mode) {
		case 0:
		default:
			return searchOoiBycardId(param);
		}
	}

	public Bundle searchOoiBycardId(Bundle... params) {
		switch (mode) {
		case 0: {
			String tag = params[0].getString("tag");

			double lat = AppUtils.getSavedLatitude(context);
			double lon = AppUtils.getSavedLongitude(context);

			Bundle b = new Bundle();

			String url;
			// A coordinate of 300 or more counts as no saved location, and then the URL leaves out
			// lat and lon.
			if (lat < 300 && lon < 300) {
				url = String
						.format(Host.search_url + "mapsearch/json/search?locale=th&lat=%f&lon=%f&tag=%s&span=360&limit=1&key=YOUR_API_KEY&version=2",
								lat, lon, tag);
			} else {
				url = Host.search_url + "mapsearch/json/search?locale=th&tag="
						+ tag + "&span=360&limit=1&key=YOUR_API_KEY&version=2";
			}

			Log.d("mymy search ooi url", url);

			// A null reply becomes a failed search inside parseOoiResponse.
			String raw = client.httpRequest(url, null);
			parseOoiResponse(b, raw);

			b.putString("task", "SearchOOI");
			return b;
		}
		default: {
			String ooiId = params[0].getString("ooi");

			double lat = AppUtils.getSavedLatitude(context);
			double lon = AppUtils.getSavedLongitude(context);

			Bundle b = new Bundle();

			String url;
			if (lat < 300 && lon < 300) {
				url = String
						.format(Host.search_url + "mapsearch/json/search?locale=th&lat=%f&lon=%f&keyword=%s&span=360&limit=1&key=YOUR_API_KEY&version=2",
								lat, lon, ooiId);
			} else {
				url = Host.search_url + "mapsearch/json/search?locale=th&keyword="
						+ ooiId + "&span=360&limit=1&key=YOUR_API_KEY&version=2";
			}

			Log.d("mymy search ooi url", url);

			String raw = client.httpRequest(url, null);
			parseOoiResponse(b, raw);

			b.putString("task", "SearchOOIbyOOI");
			return b;
		}
		}
	}

	@Override
	public Object doInBackground(Bundle... params) {
		switch (mode) {
		case 0:
		default:
			return searchOoiBycardId(params);
		}
	}
}
