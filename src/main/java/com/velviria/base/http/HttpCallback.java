/*
 * onSuccess gets the typed result, and onError gets an HttpError that may be null.
 */
package com.velviria.base.http;

import com.velviria.base.http.error.HttpError;

// Http请求结果的回调
public interface HttpCallback<T> {
  void onSuccess(T t);
  void onError(HttpError e);
}
