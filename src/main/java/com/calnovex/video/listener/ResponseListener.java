/*
 * Callback pair for an asynchronous request: either the parsed result or the Volley error.
 */
package com.calnovex.video.listener;

import com.android.volley.VolleyError;

public interface ResponseListener<T> {

	void onResponse(T response);
	void onErrorResponse(VolleyError error);
}
