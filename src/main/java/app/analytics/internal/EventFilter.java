/*
 * Builds an allow-list or block-list event filter from a strategy object, persisting the parsed
 * lists to SharedPreferences, and applies it to event names and their JSON parameters. fromConfig
 * picks the subclass from is_block, and filter defers the per-event and per-parameter decisions to
 * the abstract isEventBlocked and matchesParam.
 */
package app.analytics.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventFilter {
	public HashSet events;
	public HashMap params;

	public EventFilter(HashSet events, HashMap params) {
		this.events = events;
		this.params = params;
	}

	public static EventFilter fromConfig(Context context,String type, JSONObject strategy) {
		EventFilter filter = null;
		try {
			SharedPreferences edit = PrefsProvider.getSharedPreferences(context, type, 0);
			SharedPreferences.Editor put = edit.edit();
			// Stored settings for this type are cleared before parsing, so a strategy without
			// event_list leaves the preferences empty and returns null.
			put.clear()
					.apply();
			if (strategy == null || !strategy.has("event_list")) {
				return filter;
			}
			JSONObject o1 = strategy.optJSONObject("event_list");
			if (o1 == null) {
				return filter;
			}
			int isBlock = o1.optInt("is_block", 0);
			put.putInt("is_block", isBlock);

			// Empty strings are skipped; for example
			// {"is_block":1,"events":["a",""],"params":{"a":["p"]}} yields events {a}, params
			// {a:{p}} and a BlockEventFilter.
			HashSet<String> events = new HashSet<>();
			JSONArray a1 = o1.optJSONArray("events");
			if (a1 != null && a1.length() > 0) {
				for (int i = 0; i < a1.length(); i++) {
					String s = a1.optString(i);
					if (!TextUtils.isEmpty(s)) {
						events.add(s);
					}
				}
			}
			if (events.size() > 0) {
				put.putStringSet("events", events);
			}

			HashMap<String, Set<String>> params = new HashMap<>();
			JSONObject o2 = o1.optJSONObject("params");
			if (o2 != null) {
				Iterator<String> keys = o2.keys();
				while (keys.hasNext()) {
					String k = keys.next();
					if (TextUtils.isEmpty(k)) {
						continue;
					}
					HashSet<String> values = new HashSet<>();
					JSONArray a2 = o2.optJSONArray(k);
					if (a2 != null && a2.length() > 0) {
						for (int i = 0; i < a2.length(); i++) {
							String s = a2.optString(i);
							if (!TextUtils.isEmpty(s)) {
								values.add(s);
							}
						}
					}
					if (values.size() > 0) {
						params.put(k, values);
					}
				}
			}
			if (params.size() > 0) {
				// Each parameter set is stored under its event name in the same preferences file
				// as is_block and events.
				for (Map.Entry<String, Set<String>> k2v : params.entrySet()) {
					put.putStringSet(k2v.getKey(), k2v.getValue());
				}
			}

			put.apply();

			if (isBlock > 0) {
				filter = new BlockEventFilter(events, params);
			} else {
				filter = new AllowEventFilter(events, params);
			}
		} catch (Throwable throwable) {
		}
		// Null comes back when event_list is absent or when any exception is thrown after the
		// preferences were cleared.
		return filter;
	}

	// Returns false when the event should be dropped.
	public final boolean filter(final String eventName, final String params) {
		if (TextUtils.isEmpty(eventName)) {
			return false;
		}
		HashSet events = this.events;
		// With no event list configured, every non-empty event name passes.
		if (events != null && events.size() > 0) {
			if (isEventBlocked(eventName)) {
				return false;
			}

			if (TextUtils.isEmpty(params)) {
				return true;
			}
			JSONObject param = null;
			try {
				// Malformed parameter JSON is ignored and the event still passes.
				param = new JSONObject(params);
			} catch (JSONException e) {
			}

			if (param != null) {
				HashMap eventParams = this.params;
				if (eventParams != null && eventParams.size() > 0) {
					if (this.params.containsKey(eventName)) {
						HashSet ps = (HashSet) this.params.get(eventName);
						if (ps != null && ps.size() > 0) {
							Iterator<String> keys = param.keys();
							while(keys.hasNext()) {
								String key = keys.next();
								// Keys that matchesParam selects for this event are removed from
								// the parsed object through its key iterator; a failed removal is
								// swallowed.
								if (matchesParam(ps, key)) {
									try {
										keys.remove();
									} catch (Throwable throwable) {
									}
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	public abstract boolean matchesParam(HashSet ps, String k);

	public abstract boolean isEventBlocked(String eventName);
}
