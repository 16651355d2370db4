package library.common.framework.jsbridge;

/**
 * Handles one named call from the page; called on the main thread.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
