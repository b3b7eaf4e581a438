package task;

/**
 * What MultiAsyncTask and its tasks report to their parent: a task has started, a task has finished.
 */
public interface TaskCallback {
    void onStart();

    void onTaskFinished();
}
