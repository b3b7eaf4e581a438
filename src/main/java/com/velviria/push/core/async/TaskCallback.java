/*
 * Empty type; AsyncTask stores one in callback, and MainHandler only null-checks it.
 */
package com.velviria.push.core.async;

public interface TaskCallback {
}
