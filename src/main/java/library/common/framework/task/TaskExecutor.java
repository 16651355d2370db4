/*
 * Runs each Task on a shared cached pool. It posts the task's result, or the Throwable it threw,
 * back to the main thread as a Message for the task's notifyObject. A single lazily created
 * instance serves the whole process.
 */
package library.common.framework.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import library.common.framework.logic.LogicCallback;

/**
 * Runs tasks on a background pool and delivers each result on the main thread.
 */
public class TaskExecutor {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile TaskExecutor sInstance;

    /**
     * A cached pool starts a thread for a task when none is idle, so tasks run in parallel with no
     * set order.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        if (sInstance == null) {
            synchronized (TaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new TaskExecutor();
                }
            }
        }
        return sInstance;
    }

    /**
     * Delivers Message{what = taskId, obj = result}, or obj = the Throwable if the task threw.
     */
    public void execute(final Task task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = task.doInBackground();
                } catch (Throwable t) {
                    // Catching Throwable means a failing task still produces a Message, with the
                    // exception as obj.
                    result = t;
                }
                final Object obj = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A notifyObject that is not a LogicCallback, including null, gets
                        // nothing; the check is made on the main thread at delivery time.
                        if (task.notifyObject instanceof LogicCallback) {
                            Message msg = Message.obtain();
                            msg.what = task.taskId;
                            msg.obj = obj;
                            ((LogicCallback) task.notifyObject).call(msg);
                        }
                    }
                });
            }
        });
    }
}
