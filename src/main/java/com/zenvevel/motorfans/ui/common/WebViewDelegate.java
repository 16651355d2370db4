/*
 * Hosts a BridgeWebView page under a title bar, with a separate container for full-screen video.
 * initWidget configures the WebView and routes the chrome client's title and custom-view callbacks
 * to this delegate. Showing a custom view hides the WebView and places the view in
 * mVideoContainer; onHideCustomView, the v_back button and existFullScreen undo that. fullScreen
 * flips orientation, title bar and status bar together and keeps mFullScreen in step. load sets a
 * title that then takes precedence over page titles.
 */
package com.zenvevel.motorfans.ui.common;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import butterknife.BindView;

import com.zenvevel.motorfans.base.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;

import library.common.framework.jsbridge.BridgeWebView;
import library.common.util.APKUtils;

public class WebViewDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.webView)
    public BridgeWebView webView;
    @BindView(R.id.v_video)
    View vVideo;
    @BindView(R.id.mVideoContainer)
    ViewGroup mVideoContainer;
    @BindView(R.id.v_back)
    View vBack;
    WebChromeClient.CustomViewCallback mCallBack;
    boolean mFullScreen;
    String mTitle;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_webview;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initWidget() {
        super.initWidget();

        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.supportMultipleWindows();
        webSettings.setAllowContentAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        // Stored web data, such as DOM storage, is cleared every time the widget is set up, before
        // any page is loaded.
        WebStorage.getInstance().deleteAllData();
        // The user agent is the system default followed by " motor/android version=" and the app's
        // version name.
        webSettings.setUserAgentString(WebSettings.getDefaultUserAgent(getActivity()) + " motor/android" + " version=" +
                APKUtils.getVerName(getActivity()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page contents follows APKUtils.isDebug; the call is made only on
            // KitKat or later, where the method exists.
            WebView.setWebContentsDebuggingEnabled(APKUtils.isDebug());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Holding text zoom at 100 keeps page text from scaling with the system font size setting.
        webSettings.setTextZoom(100);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                WebViewDelegate.this.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view,
                                         CustomViewCallback callback) {
                // The delegate takes the video view before the base implementation runs.
                WebViewDelegate.this.onShowCustomView(view, callback);
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                WebViewDelegate.this.onHideCustomView();
                super.onHideCustomView();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // Tapping v_back does the same work as onHideCustomView: it toggles orientation back,
        // tells the page the custom view is gone, and restores the WebView.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen();
                if (mCallBack != null) {
                    mCallBack.onCustomViewHidden();
                }
                webView.setVisibility(View.VISIBLE);
                mVideoContainer.removeAllViews();
                vVideo.setVisibility(View.GONE);
            }
        }, R.id.v_back);
    }

    public void onReceivedTitle(WebView view, String title) {
        // A title passed to load takes precedence; the page's own title is shown only while mTitle
        // is null or empty.
        if (TextUtils.isEmpty(mTitle)) {
            setTitle(title);
        }
    }

    /**
     * The WebView is hidden while the page's video view fills mVideoContainer. The callback is
     * kept so the page can be told when that view is closed.
     */
    public void onShowCustomView(View view,
                                    WebChromeClient.CustomViewCallback callback) {
        fullScreen();

        webView.setVisibility(View.GONE);
        vVideo.setVisibility(View.VISIBLE);
        mVideoContainer.addView(view);
        mCallBack = callback;
    }

    public void onHideCustomView() {
        fullScreen();
        if (mCallBack != null) {
            mCallBack.onCustomViewHidden();
        }

        webView.setVisibility(View.VISIBLE);
        mVideoContainer.removeAllViews();
        vVideo.setVisibility(View.GONE);
    }

    /**
     * The branch is chosen from the current configuration, not from mFullScreen, so each call
     * toggles. In portrait it requests landscape and hides the title and status bar; otherwise it
     * requests portrait and shows them again.
     */
    private void fullScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            hideTitle();
            APKUtils.setStatusBarVisible(getActivity(), false);
            mFullScreen = true;
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            showTitle();
            APKUtils.setStatusBarVisible(getActivity(), true);
            mFullScreen = false;
        }
    }

    /**
     * Returns true after closing full-screen video, so the caller knows the event was handled;
     * returns false when nothing was full screen.
     */
    public boolean existFullScreen() {
        if (mFullScreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }

    public void load(String url, String title) {
        mTitle = title;
        setTitle(mTitle);
        webView.loadUrl(url);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The WebView is emptied and destroyed after the base class's teardown, so it must not be
        // used after this call.
        webView.removeAllViews();
        webView.destroy();
    }
}
