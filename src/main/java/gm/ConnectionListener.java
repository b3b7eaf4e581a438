package gm;

/** Told when a billing client connected ahead of a product query, or failed to. */
public interface ConnectionListener {
    void onConnected();

    void onFailed();
}
