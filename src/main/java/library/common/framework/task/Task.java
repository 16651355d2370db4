package library.common.framework.task;

/**
 * Background work whose result reaches notifyObject as a Message with what = taskId.
 */
public abstract class Task {

    protected int taskId;
    Object notifyObject;

    public Task(int taskId, Object notifyObject) {
        this.taskId = taskId;
        this.notifyObject = notifyObject;
    }

    /**
     * Runs off the main thread; the returned object becomes Message.obj.
     */
    public abstract Object doInBackground();
}
