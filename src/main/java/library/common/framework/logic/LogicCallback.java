package library.common.framework.logic;

import android.os.Message;

/**
 * Receives the results of requests, tasks and broadcasts on the main thread: what is the request
 * id, obj the result, a Throwable or a payload.
 */
public interface LogicCallback {
    void call(Message msg);
}
