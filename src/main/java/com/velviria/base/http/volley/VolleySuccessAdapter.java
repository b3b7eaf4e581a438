/*
 * Casts each response given to the q method a to String and passes it to the callback's onSuccess.
 * A non-String response throws ClassCastException.
 */
package com.velviria.base.http.volley;

import com.android.volley.q;
import com.velviria.base.http.HttpCallback;

final class VolleySuccessAdapter implements q {
    private HttpCallback<String> listener;

    VolleySuccessAdapter(HttpCallback<String> listener) {
        this.listener = listener;
    }

    @Override
    public final void a(Object response) {
        String result = (String) response;
        listener.onSuccess(result);
    }
}
