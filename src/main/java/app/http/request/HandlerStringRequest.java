/*
 * Volley request that delivers the response body, as a string, to a ResponseHandler.
 */
package app.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.velviria.base.http.HttpRequest;

import toolbox.CacheEntryFactory;
import toolbox.ResponseHandler;

public class HandlerStringRequest extends BaseHttpRequest<String> {

    public HandlerStringRequest(HttpRequest request, ResponseHandler<String> handler) {
        super(request, handler);
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {

        // The constructor sets only the handler, so this informs no callback unless the public
        // callback field is assigned. The "ParseError" marker from parseBody becomes a Volley
        // ParseError.
        notifyResponse(response);
        String str = parseBody(response);
        if (str.equals("ParseError")) return Response.error(new ParseError());
        return Response.success(str, CacheEntryFactory.create(response));

    }

}
