/*
 * Turns each error given to the p method a into the matching HttpError subtype and passes it to
 * the wrapped callback's onError. A null error, or a type that matches no branch, reaches onError
 * as null.
 */
package com.velviria.base.http.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.p;
import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.error.HttpAuthFailureError;
import com.velviria.base.http.error.HttpNetworkError;
import com.velviria.base.http.error.HttpNoConnectionError;
import com.velviria.base.http.error.HttpParseError;
import com.velviria.base.http.error.HttpServerError;
import com.velviria.base.http.error.HttpTimeOutError;

final class VolleyErrorAdapter implements p {

    private HttpCallback listener;

    VolleyErrorAdapter(HttpCallback callback) {
        listener = callback;
    }

    @Override
    public final void a(VolleyError error) {
        // The first instanceof that matches wins, so the order of the checks decides which type is
        // produced.
        if(error == null) {
            listener.onError(null);
        } else if(error instanceof AuthFailureError) {
            // Only this branch carries data over, the resolution intent. The other branches build
            // errors without any detail from the Volley error.
            listener.onError(new HttpAuthFailureError(((AuthFailureError) error).getResolutionIntent()));
        } else if(error instanceof ServerError) {
            listener.onError(new HttpServerError());
        } else if(error instanceof NoConnectionError) {
            // NoConnectionError是NetworkError的子类，需先判断
            listener.onError(new HttpNoConnectionError());
        } else if(error instanceof NetworkError) {
            listener.onError(new HttpNetworkError());
        } else if(error instanceof ParseError) {
            listener.onError(new HttpParseError());
        } else if(error instanceof TimeoutError) {
            listener.onError(new HttpTimeOutError());
        } else {
            // Any other subtype, including a bare VolleyError, reaches onError as null, so
            // callbacks must accept a null error.
            listener.onError(null);
        }
    }
}
