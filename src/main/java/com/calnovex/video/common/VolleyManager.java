/*
 * Lazily creates one shared Volley RequestQueue and sends network requests through it. addQueue
 * puts the retry policy from AppConfig.NetConfig on the request, then enqueues it. getVolleyCache
 * reads the cached body stored for a request and parses it as a JSONObject.
 */
package com.calnovex.video.common;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.calnovex.video.AppConfig;
import com.calnovex.video.AppContext;

import org.json.JSONObject;

public class VolleyManager {
    private static VolleyManager instance;
    /**
     * Static, so every caller of the singleton shares one queue.
     */
    private static RequestQueue requestQueue;

    public static VolleyManager getInstance() {
        if (instance == null) {
            synchronized (VolleyManager.class) {
                if (instance == null) {
                    instance = new VolleyManager();
                }
            }
        }
        return instance;
    }

    private void init(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Double-checked creation builds the queue on first use with the application context, so it
     * outlives any single Activity.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            synchronized (VolleyManager.class) {
                if (requestQueue == null) {
                    init(AppContext.getInstance().getApplicationContext());
                }
            }
        }
        return requestQueue;
    }

    public void addQueue(Request<?> request) {
        // Every queued request is overwritten with the policy in AppConfig.NetConfig: 3000 ms
        // timeout, 3 retries and backoff multiplier 1.0, so each attempt waits 3000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConfig.NetConfig.DEFAULT_TIMEOUT_MS,
                AppConfig.NetConfig.DEFAULT_MAX_RETRIES, AppConfig.NetConfig.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(request);
    }
    
    /**
     * Looks up the entry by the request's cache key and decodes its bytes with the charset from
     * the cached headers. Expiry is not checked, so a stale entry is still returned. Gives null
     * when there is no entry or on any exception, such as a body that is not a JSON object.
     */
    public JSONObject getVolleyCache(Request<?>request){
        JSONObject object = null;
        try {
            Cache cache = getRequestQueue().getCache();
            Cache.Entry entry = cache.get(request.getCacheKey());
            if(entry != null){
               NetworkResponse response = new NetworkResponse(entry.data, entry.responseHeaders);
               String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
               object = new JSONObject(jsonString);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return object;
    }
   
}
