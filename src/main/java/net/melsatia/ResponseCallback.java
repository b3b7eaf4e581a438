/*
 * Declares the OkGo request lifecycle callbacks, namely start, cached result, success, error,
 * finish, and upload and download progress, over the library's Callback interface, with responses
 * typed T.
 */
package net.melsatia;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

public interface ResponseCallback<T> extends Callback<T> {
    void onStart(Request<T, ? extends Request> request);    // 请求开始

    void onCacheSuccess(Response<T> response);  // 缓存成功的回调

    void onSuccess(Response<T> response);    // 请求成功

    void onError(Response<T> response); // 请求失败

    void onFinish(); //整个 请求完成

    void uploadProgress(Progress progress); //上传进度

    void downloadProgress(Progress progress); //下载进度
}
