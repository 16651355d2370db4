package library.common.framework.jsbridge;

/**
 * Answers a call from the page. May be kept and called later.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
