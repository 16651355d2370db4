/*
 * Hosts a web page in a WebView and exposes native features to the page's JavaScript through named
 * bridge handlers. start passes the URL and title as extras, and onCreate registers every handler
 * before handing them to the delegate to load. Each handler parses the page's JSON with Gson and
 * then starts payment, sharing, image saving, an order or chat screen, or sign-in when no user is
 * stored. Async outcomes come back through onResponse, onSuccess and onFailure. A pending
 * JavaScript callback is kept in jsCallMap until callJS answers it, and the goods field carries
 * data from openChat into the signature result.
 */
package com.zenvevel.motorfans.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.IMLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.UMApp;
import com.zenvevel.motorfans.WXParam;
import com.zenvevel.motorfans.WXPay;
import com.zenvevel.motorfans.api.bean.Goods;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.api.request.MotorIdRequest;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.im.PersonalChatActivity;
import com.zenvevel.motorfans.im.UserSignature;
import com.zenvevel.motorfans.logic.SaveImageTask;
import com.zenvevel.motorfans.logic.po.ShareContent;
import com.zenvevel.motorfans.ui.common.WebViewDelegate;
import com.zenvevel.motorfans.ui.forum.social.SocialShareDialog;
import com.zenvevel.motorfans.ui.market.pay.OrderConfirmActivity;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;
import com.zenvevel.motorfans.ui.order.OrderActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.util.AndroidBug5497Workaround;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import library.common.framework.jsbridge.BridgeHandler;
import library.common.framework.jsbridge.CallBackFunction;
import library.common.util.IntentUtils;
import library.common.util.LogUtils;
import library.common.util.ParameterizedTypeImpl;

/**
 * 网页浏览
 */
public class WebViewActivity extends BaseActivity<WebViewDelegate> implements UMApp.ShareListener {
    /**
     * Assigned in onCreate before the page loads, so the openChat handler finds it set. Its
     * signature results are read in onSuccess and onFailure under the getSignature id.
     */
    IMLogic imLogic;

    /**
     * The extras "url" and "title" must match the keys read in onCreate. An Activity context uses
     * a normal start. Any other context, such as an application context, goes through
     * startSingleTaskActivity instead.
     */
    public static void start(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        if (context instanceof Activity) {
            IntentUtils.startActivity((Activity) context, WebViewActivity.class, bundle);
        } else {
            IntentUtils.startSingleTaskActivity(context, WebViewActivity.class, bundle);
        }
    }

    /**
     * Passes a null title, so the delegate's load receives null for it.
     */
    public static void start(Activity context, String url) {
        start(context,url,null);
    }

    @Override
    protected Class<WebViewDelegate> getDelegateClass() {
        return WebViewDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        // All handlers are registered before viewDelegate.load, so they are in place before the
        // page runs.
        registerWXPayHandler();

        registerShareHandler();

        registerSaveImageHandler();

        registerUserTokenHandler();

        registerToggleShareSwitch();

        registerOpenMotorDetail();

        registerCloseWebView();

        registerOpenOrderList();

        registerMarketBuy();

        registerOpenChat();

        registerDisplayTitle();

        registerLoginHandler();

        registerCartBuy();

        registerExchangeGoods();

        // Set before load, because the openChat handler dereferences imLogic when the page calls
        // it.
        imLogic = findLogic(new IMLogic(this));

        viewDelegate.load(url, title);

        // fix 软键盘遮挡WebView
        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history. Only when there is none, and existFullScreen
        // reports false, does the activity itself handle the press.
        if (viewDelegate.webView.canGoBack()) { // 返回上一页
            viewDelegate.webView.goBack();
        } else if (!viewDelegate.existFullScreen()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResponse(Message msg) {
        // The pay result arrives as a message, and its obj is sent as a string to the callback
        // stored by wxPayCallback. A null obj leaves that callback pending.
        if (msg.what == R.id.notify_wx_pay) {
            if (msg.obj != null) {
                callJS(R.id.notify_wx_pay, msg.obj.toString());
            }
        } else {
            super.onResponse(msg);
        }
    }

    @Override
    protected void onSuccess(int id, Object result, String bizMessage) {
        super.onSuccess(id, result, bizMessage);

        if (id == R.id.saveImage) {
            viewDelegate.hideProgress();

            viewDelegate.loadHelper.showSuccessToast(getString(R.string.common_save_success));
        } else if (id == R.id.getSignature) {
            viewDelegate.hideProgress();

            //获取用户当前的签名
            Object[] signatures = ((Object[]) result);
            UserSignature mySignature = (UserSignature) signatures[0];
            UserSignature otherSignature = (UserSignature) signatures[1];
            if (otherSignature != null) {
                String message = "我正在咨询 " + goods.getGoodsName() + "\n" + viewDelegate.webView.getOriginalUrl();
                PersonalChatActivity.start(this, mySignature, otherSignature, message);
            } else {
                viewDelegate.showToast(getString(R.string.chat_app_low_version));
            }
        }
    }

    @Override
    protected void onFailure(int id, Object errorObject, String bizCode, String errorMessage) {
        super.onFailure(id, errorObject, bizCode, errorMessage);

        // Each failure branch hides the progress shown by the matching handler, so the spinner
        // never stays up after an error.
        if (id == R.id.saveImage) {
            viewDelegate.hideProgress();

            viewDelegate.showToast(getString(R.string.common_save_failure));
        } else if (id == R.id.getSignature) {
            viewDelegate.hideProgress();

            viewDelegate.showToast(errorMessage);
        }
    }

    @Override
    public void onShareSuccess() {
        viewDelegate.loadHelper.showSuccessToast(getString(R.string.post_share_success));
    }

    @Override
    public void onShareFailure() {
        viewDelegate.showToast(getString(R.string.post_share_failure));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMApp so a QQ share can finish and report back.
        UMApp.onActivityResultByQQ(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share state held for this activity once it is destroyed.
        UMApp.releaseShare(this);
    }

    // -------------------- JSBridge --------------------

    HashMap<Integer, CallBackFunction> jsCallMap = new HashMap<>();

    /**
     * Runs the callback stored under tag once and then removes it, so a repeated message for the
     * same tag does nothing. A tag with no stored callback is ignored.
     */
    void callJS(int tag, String jsonStr) {
        if (jsCallMap.containsKey(tag)) {
            jsCallMap.get(tag).onCallBack(jsonStr);
            jsCallMap.remove(tag);
        }
    }

    void registerWXPayHandler() {
        viewDelegate.webView.registerHandler("wxPayCallback", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The callback is stored only after doPay returns. A parse or pay exception is
                // logged, and the page then gets no answer. A new pay request replaces any earlier
                // pending callback.
                try {
                    WXParam wxParam = new Gson().fromJson(data, WXParam.class);
                    WXPay.doPay(WebViewActivity.this, wxParam);
                    jsCallMap.put(R.id.notify_wx_pay, function);
                } catch (Exception ex) {
                    LogUtils.e(ex, null);
                }
            }
        });
    }

    void registerShareHandler() {
        viewDelegate.webView.registerHandler("shareByNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The bridge callback is never answered here. The outcome is shown by the
                // onShareSuccess or onShareFailure toast.
                ShareContent shareContent = new Gson().fromJson(data, ShareContent.class);
                SocialShareDialog.share(shareContent, WebViewActivity.this, WebViewActivity.this);
            }
        });
    }

    void registerSaveImageHandler() {
        viewDelegate.webView.registerHandler("saveImageByNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // This progress is hidden again in onSuccess or onFailure under the saveImage id.
                // The raw data string goes unchanged to SaveImageTask.
                viewDelegate.showProgress(null, true);
                SaveImageTask.save(WebViewActivity.this, data);
            }
        });
    }

    void registerUserTokenHandler() {
        viewDelegate.webView.registerHandler("userToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Answers with the stored access token, or null when no user is signed in.
                UserInfo userInfo = AppDroid.getInstance().getUserInfo();
                function.onCallBack(userInfo != null ? userInfo.getAccessToken() : null);
            }
        });
    }

    /**
     * Kept in a field so the share button reads the latest values sent by the page when it is
     * clicked, not those from when the listener was set.
     */
    ShareContent mShareContent;

    void registerToggleShareSwitch() {
        viewDelegate.webView.registerHandler("toggleShareSwitch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                mShareContent = new Gson().fromJson(data, ShareContent.class);
                // A status of 0 hides the right button, and 1 shows it with the share icon and
                // listener. Any other value, for example 2, shows it but leaves the previous icon
                // and listener in place.
                viewDelegate.setRightVisibility(mShareContent.getToggleStatus() == 0 ? View.GONE : View.VISIBLE);
                if (mShareContent.getToggleStatus() == 1) {
                    viewDelegate.setRightDrawable(R.drawable.web_share);
                    viewDelegate.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SocialShareDialog socialShareDialog = SocialShareDialog.show(WebViewActivity.this, mShareContent.getTitle(),
                                    mShareContent.getImageUrl(), mShareContent.getMessage(), mShareContent.getUrl());
                            socialShareDialog.hideHandlePostButtons();
                        }
                    });
                }
            }
        });
    }

    void registerOpenMotorDetail() {
        viewDelegate.webView.registerHandler("openMotorDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page sends JSON holding the motor id, which is passed straight to the detail
                // screen.
                MotorIdRequest motorIdRequest = new Gson().fromJson(data, MotorIdRequest.class);
                MotorDetailActivity.start(WebViewActivity.this, motorIdRequest.getMotorId());
            }
        });
    }

    void registerCloseWebView() {
        viewDelegate.webView.registerHandler("closeWebView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Closes the whole activity, regardless of the WebView's history.
                WebViewActivity.this.finish();
            }
        });
    }

    void registerOpenOrderList() {
        viewDelegate.webView.registerHandler("openOrderList", (data, function) -> {
            // With no stored user the page is sent to sign-in instead; the order list is not
            // opened afterward.
            if (AppDroid.getInstance().getUserInfo() == null) {
                IntentUtils.startActivity(this, SignInActivity.class);
            } else {
                IntentUtils.startActivity(this, OrderActivity.class);
            }
        });
    }

    void registerMarketBuy() {
        viewDelegate.webView.registerHandler("buyGoods", (data, function) -> {
            if (AppDroid.getInstance().getUserInfo() == null) {
                IntentUtils.startActivity(this, SignInActivity.class);
            } else {
                // One goods object becomes a one-item SKU list made from its id and selected
                // count, and is confirmed with mode 0. The cart uses mode 1 and exchange uses mode
                // 2.
                Goods goods = new Gson().fromJson(data, Goods.class);
                ArrayList<Goods.GoodsSku> skuList = new ArrayList<>();
                skuList.add(new Goods.GoodsSku(goods.getId(), goods.getSelectedNum()));
                OrderConfirmActivity.start(this, 0, skuList);
            }
        });
    }

    void registerCartBuy() {
        viewDelegate.webView.registerHandler("buyGoodsInCart", (data, function) -> {
            if (AppDroid.getInstance().getUserInfo() == null) {
                IntentUtils.startActivity(this, SignInActivity.class);
            } else {
                // Gson cannot infer ArrayList<GoodsSku> from the erased class, so the
                // parameterized type is built explicitly to get GoodsSku elements.
                ArrayList<Goods.GoodsSku> skuList = new Gson().fromJson(data,
                        new ParameterizedTypeImpl(new Type[]{Goods.GoodsSku.class}, null, ArrayList.class));
                OrderConfirmActivity.start(this, 1, skuList);
            }
        });
    }

    void registerExchangeGoods() {
        viewDelegate.webView.registerHandler("exchangeGoods", (data, function) -> {
            if (AppDroid.getInstance().getUserInfo() == null) {
                IntentUtils.startActivity(this, SignInActivity.class);
            } else {
                ArrayList<Goods.GoodsSku> skuList = new Gson().fromJson(data,
                        new ParameterizedTypeImpl(new Type[]{Goods.GoodsSku.class}, null, ArrayList.class));
                OrderConfirmActivity.start(this, 2, skuList);
            }
        });
    }

    void registerOpenChat() {
        viewDelegate.webView.registerHandler("openChat", (data, function) -> {
            if (AppDroid.getInstance().getUserInfo() == null) {
                IntentUtils.startActivity(this, SignInActivity.class);
            } else {
                // Stored in the goods field so onSuccess can name the product in the chat message.
                // A missing merchant or empty user key shows the low-version toast, and no request
                // is made.
                goods = new Gson().fromJson(data, Goods.class);
                Goods.Merchant merchant = goods.getMerchantUserVO();
                if (merchant == null || TextUtils.isEmpty(merchant.getUserKey())) {
                    viewDelegate.showToast(getString(R.string.chat_app_low_version));
                } else {
                    viewDelegate.showProgress(null, true);
                    imLogic.getSignatureAllByUserKey(merchant.getUserKey());
                }
            }
        });
    }
    /**
     * Written by openChat and read by onSuccess. A second openChat before the first response
     * arrives changes the name that response uses.
     */
    Goods goods;

    void registerDisplayTitle() {
        viewDelegate.webView.registerHandler("displayTitle", (data, function) -> {
            // Boolean.valueOf returns true only for "true" in any letter case. Any other string,
            // or null, hides the title.
            boolean display = Boolean.valueOf(data);
            if (display) {
                viewDelegate.showTitle();
            } else {
                viewDelegate.hideTitle();
            }
        });
    }

    void registerLoginHandler() {
        viewDelegate.webView.registerHandler("doLogin", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                UserInfo userInfo = AppDroid.getInstance().getUserInfo();

                // Answers at once with the current token, or null if signed out, and only then
                // opens sign-in. A token gained by signing in is not sent back through this
                // callback.
                function.onCallBack(userInfo != null ? userInfo.getAccessToken() : null);

                if (userInfo == null) {
                    IntentUtils.startActivity(WebViewActivity.this, SignInActivity.class);
                }
            }
        });
    }
}
