/*
 * Parses the JSON text from a search request into a Bundle that subclasses return to their
 * callback. Only the first element of the "data" array is read: its "id" and "tel" fill "ooi" and
 * "tel", and an optional "working_hours" object becomes "start0" to "end6" pairs keyed by weekday
 * index.
 */
package app.callback;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSearchTask extends BaseTask {
	public BaseSearchTask(Context context, TaskCallback callback) {
		super(context, callback);
	}

	/**
	 * Writes into the caller's bundle instead of returning one. Null input, an empty data array or
	 * any JSONException leave status false and ooi empty, but "tel", "working" and day keys
	 * written before a failure stay in the bundle.
	 */
	public static void parseOoiResponse(Bundle b, String raw) {
		if (raw == null) {
			b.putBoolean("status", false);
			b.putString("ooi", "");
			return;
		}
		Log.d("mymy raw json", raw);

		try {
			JSONObject rootObj = new JSONObject(raw);
			JSONArray dataArr = rootObj.getJSONArray("data");
			// getJSONArray throws when "data" is missing, so that case goes to the catch, and this
			// check handles the empty array.
			if (dataArr == null || dataArr.length() <= 0) {
				b.putBoolean("status", false);
				b.putString("ooi", "");
				return;
			}

			JSONObject dataObj = dataArr.getJSONObject(0);
			String ooi = dataObj.getString("id");
			String tel = dataObj.getString("tel");

			b.putBoolean("status", true);
			b.putString("ooi", ooi);
			b.putString("tel", tel);

			if (dataObj.has("working_hours")) {
				b.putBoolean("working", true);

				JSONObject hoursObj = dataObj.getJSONObject("working_hours");
				JSONArray workingArr = hoursObj.getJSONArray("hours");
				for (int i = 0; i < workingArr.length(); i++) {
					JSONObject hour = workingArr.getJSONObject(i);
					String dayStr = hour.getString("day");
					// day index: mon = 0 ... sun = 6, unknown days fall back to 0
					String dayId = "0";
					if (dayStr.contentEquals("mon")) {
						dayId = "0";
					} else if (dayStr.contentEquals("tue")) {
						dayId = "1";
					} else if (dayStr.contentEquals("wed")) {
						dayId = "2";
					} else if (dayStr.contentEquals("thu")) {
						dayId = "3";
					} else if (dayStr.contentEquals("fri")) {
						dayId = "4";
					} else if (dayStr.contentEquals("sat")) {
						dayId = "5";
					} else if (dayStr.contentEquals("sun")) {
						dayId = "6";
					}
					// A day name seen twice keeps the later entry; for example "tue" with start
					// "09:00" gives start1 = "09:00".
					b.putString("start" + dayId, hour.getString("start"));
					b.putString("end" + dayId, hour.getString("end"));
				}
			} else {
				b.putBoolean("working", false);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			b.putBoolean("status", false);
			b.putString("ooi", "");
		}
	}
}
