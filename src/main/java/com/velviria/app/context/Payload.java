/*
 * Declares an empty generic interface with parameter T and no methods.
 */
package com.velviria.app.context;

public interface Payload<T> {
}
