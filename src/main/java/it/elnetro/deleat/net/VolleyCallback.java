package it.elnetro.deleat.net;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Result of a VolleyRequest call, delivered on the main thread. An HTTP error status reaches
 * onErrorResponse with error.networkResponse filled in; a timeout or no connection leaves it null.
 */
public interface VolleyCallback {

    void onSuccessResponse(JSONObject result);

    void onErrorResponse(VolleyError error);
}
