/*
 * Lets page script call native BridgeHandlers by name and get an answer back. After each page
 * finishes loading, the injected script defines WebViewJavascriptBridge. It stores a response
 * function under a fresh id and passes the name, the data text and that id to JsInterface.send.
 * send moves to the main thread, looks the handler up in handlers and gives it a CallBackFunction.
 * Calling that function runs respond, which evaluates _handleResponse with the id and data, so the
 * page's stored function is called once and then deleted. A call without a response function
 * carries an empty id, and its answer is dropped.
 */
package library.common.framework.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose pages call named native handlers through
 * window.WebViewJavascriptBridge.callHandler(name, data, responseCallback). The bridge script is
 * injected when each page has loaded, and a WebViewJavascriptBridgeReady event is fired then.
 */
public class BridgeWebView extends WebView {

    /**
     * The name under which JsInterface is exposed to page script; BRIDGE_JS calls send on it.
     */
    private static final String INTERFACE_NAME = "__nativeBridge";

    /**
     * The early return keeps a second injection into the same page from replacing the existing
     * callbacks map. Object data is sent as JSON text and strings are sent as they are, so
     * handlers receive a String or null.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){"
            + "var id='';"
            + "if(typeof cb==='function'){id='cb_'+(++seq)+'_'+new Date().getTime();callbacks[id]=cb;}"
            + "var text=(data===undefined||data===null)?null:(typeof data==='string'?data:JSON.stringify(data));"
            + INTERFACE_NAME + ".send(String(name),text,id);},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);"
            + "})();";

    /**
     * Looked up on the main thread, because send posts its lookup there.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), INTERFACE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                runScript(BRIDGE_JS);
            }
        });
    }

    /**
     * A null handler removes the name, and later calls under that name are then ignored.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler == null) {
            handlers.remove(handlerName);
        } else {
            handlers.put(handlerName, handler);
        }
    }

    private void respond(final String callbackId, final String data) {
        // An empty id means the page passed no response function, so there is nothing to call
        // back.
        if (callbackId == null || callbackId.isEmpty()) {
            return;
        }
        // JSONObject.quote turns the id and data into quoted string literals with quotes and line
        // breaks escaped. The leading check skips the call when the page has no bridge defined.
        final String script = "window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._handleResponse("
                + JSONObject.quote(callbackId) + "," + (data == null ? "null" : JSONObject.quote(data)) + ");";
        Runnable run = new Runnable() {
            @Override
            public void run() {
                runScript(script);
            }
        };
        // A CallBackFunction may be kept and called from another thread, but scripts are run on
        // the main thread, so off-main calls are posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    /**
     * evaluateJavascript does not URL-decode the script as a javascript: URL would.
     */
    private void runScript(String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    private class JsInterface {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            // send is called on a WebView background thread, so the lookup and the handler call
            // are posted to the main thread, as BridgeHandler expects.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    // An unknown name is dropped silently, and the page's response function for
                    // that call is never invoked.
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String responseData) {
                            respond(callbackId, responseData);
                        }
                    });
                }
            });
        }
    }
}
