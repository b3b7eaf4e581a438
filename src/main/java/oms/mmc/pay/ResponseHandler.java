/*
 * Adapts an HTTP callback to Callback<BaseData>. onSuccess parses the body with
 * OrderManager.parseResponse, and onFailure builds status 0 with the error text as content. The
 * result is delivered only in onFinish and stays null unless one of those ran first. A null
 * callback simply skips delivery.
 */
package oms.mmc.pay;

import oms.mmc.http.HttpCallback;
import oms.mmc.util.Logger;

final class ResponseHandler extends HttpCallback {
    BaseData result = null;
    Callback<BaseData> callback;

    ResponseHandler(Callback<BaseData> callback) {
        this.callback = callback;
    }

    @Override
    public final void onFinish() {
        if (callback != null)
            callback.onResult(result);
    }

    @Override
    public final void onSuccess(Object json) {
        String str = (String) json;
        result = OrderManager.parseResponse(str);
    }

    @Override
    public final void onFailure(Throwable exception, int errorNo, String content) {
        if (Logger.enabled)
            Logger.debug(new StringBuilder().append("[http] failture!! content=>>").append(exception.getMessage()).append(" errorCode:").append(errorNo).append(" errorMsg:").append(content).toString());
        result = new BaseData();
        result.status = 0;
        result.content = content;
    }
}
