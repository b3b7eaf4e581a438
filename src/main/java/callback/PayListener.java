package callback;

/** A purchase flow's failure and cancel reports (the first argument is the order or product id). */
public interface PayListener {
    void onFail(String id, String msg);

    void onCancel(String id);
}
