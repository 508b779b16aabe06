/*
 * Sends GET requests for the catalogue and the recommended-apps endpoints through the shared
 * VolleyManager queue, and passes each JSON answer to the caller's listener. On a network error it
 * asks VolleyManager for the cached body of the same request and delivers that as a normal
 * response. The listener sees the error only when no cached body exists.
 */
package com.calnovex.video.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calnovex.video.AppInterface;
import com.calnovex.video.common.VolleyManager;
import com.calnovex.video.listener.ResponseListener;

import org.json.JSONObject;

/**
 * Loads the catalogue and the recommended apps; when the network fails it answers from Volley's
 * cached copy of the same request, if there is one.
 */
public class DataManager {

	private static DataManager instance;

	public static DataManager getInstance() {
		if (instance == null) {
			synchronized (DataManager.class) {
				if (instance == null) {
					instance = new DataManager();
				}
			}
		}
		return instance;
	}

	public void getAllVideoData(ResponseListener<JSONObject> listener) {
		request(AppInterface.ALL_VIDEO, listener);
	}

	public void getRecommendApp(ResponseListener<JSONObject> listener) {
		request(AppInterface.RECOMMEND_APP, listener);
	}

	private void request(String url, final ResponseListener<JSONObject> listener) {
		// The one-element array lets the error callback, which is written before the request
		// object exists, reach that finished request to look up its cache entry.
		final JsonObjectRequest[] holder = new JsonObjectRequest[1];
		holder[0] = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						listener.onResponse(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The request itself is the lookup key, so a cached body exists only if
						// this same URL has succeeded before. MainActivityTest's offline case
						// relies on this.
						JSONObject cached = VolleyManager.getInstance().getVolleyCache(holder[0]);
						if (cached != null) {
							listener.onResponse(cached);
						} else {
							listener.onErrorResponse(error);
						}
					}
				});
		VolleyManager.getInstance().addQueue(holder[0]);
	}
}
