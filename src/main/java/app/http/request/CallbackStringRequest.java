/*
 * Volley request that hands the response body, as a string, to a RequestCallback.
 */
package app.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.velviria.base.http.HttpRequest;

import httpcallback.RequestCallback;

import toolbox.CacheEntryFactory;

public class CallbackStringRequest extends BaseHttpRequest<String> {

    public CallbackStringRequest(HttpRequest request, RequestCallback<String> callback) {
        super(request, callback);
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {

        // The callback gets the raw response before parsing. The "ParseError" marker from
        // parseBody becomes a Volley ParseError, and any other text succeeds with a cache entry.
        notifyResponse(response);
        String str = parseBody(response);
        if (str.equals("ParseError")) return Response.error(new ParseError());
        return Response.success(str, CacheEntryFactory.create(response));

    }

}
