package callback;

/**
 * Receives the result of a server call.
 */
public interface ModelCallback<T> {
    void onResult(T result);
}
