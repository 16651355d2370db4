package com.zenvevel.motorfans.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.api.ChannelEnum;
import com.zenvevel.motorfans.im.UserSignature;
import com.zenvevel.motorfans.ui.BootstrapActivity;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.forum.forum.PlateListActivity;
import com.zenvevel.motorfans.ui.forum.post.post.PostDetailActivity;
import com.zenvevel.motorfans.ui.market.MarketHomeActivity;
import com.zenvevel.motorfans.ui.motor.brand.ChannelBrandActivity;
import com.zenvevel.motorfans.ui.motor.chat.detail.ChatDetailActivity;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;
import com.zenvevel.motorfans.ui.motor.merchant.MerchantListActivity;
import com.zenvevel.motorfans.ui.motor.motor.BrandMotorActivity;
import com.zenvevel.motorfans.ui.motor.motor.ChannelMotorActivity;
import com.zenvevel.motorfans.ui.setting.message.MessageListActivity;
import com.zenvevel.motorfans.ui.sos.sos.detail.SosDetailActivity;
import com.zenvevel.motorfans.ui.user.account.AccountManagerActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.user.mileage.checkin.CheckInActivity;
import com.zenvevel.motorfans.ui.user.my.MyProfileActivity;
import com.zenvevel.motorfans.ui.web.ActivityWebViewActivity;
import com.zenvevel.motorfans.ui.web.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import library.common.App;
import library.common.util.IntentUtils;

/**
 * Description: 根据Scheme跳转
 * <br/>
 */
public class SchemeUtils {

    /**
     * Ends with '?', so everything after it is the query; dealWith rejects any url that does not
     * start with exactly this text, case included.
     */
    static final String SCHEME_PREFIX = "zenvevel://motorfans.go?";

    /**
     * The action key and the values below equal the string literals goInner compares against, so
     * changing only one side stops links from matching.
     */
    public static final String ACTION = "action";
    public static final String ACTION_POST_DETAIL = "Post_Detail";
    public static final String PARAM_POST_DETAIL_TID = "tId";
    public static final String PARAM_POST_DETAIL_POSITION = "position";

    public static final String ACTION_MESSAGE_HOME = "Message_Home";

    /**
     * Returns null for a null url or one without SCHEME_PREFIX, otherwise a map of query keys to
     * raw values; no percent-decoding is done, and a repeated key keeps the value put last.
     */
    public static Map<String, String> dealWith(String url) {

        if (url == null || !url.startsWith(SCHEME_PREFIX)) {
            return null;
        }

        Map<String, String> map = new HashMap<>();
        String[] split = null;
        if (url.contains("&url=")) {
            // Starting one past the index makes the substring begin at 'url='; the next line
            // strips that key.
            String substring = url.substring(url.indexOf("&url=") + 1, url.length());
            map.put("url", substring.substring("url=".length()));
            substring = url.substring(SCHEME_PREFIX.length(), url.indexOf("&url="));
            split = substring.split("&");
        } else {
            // Without a url parameter the whole query is split; an empty query gives one empty
            // piece, which the loop drops, so the map is empty.
            String substring = url.substring(SCHEME_PREFIX.length());
            split = substring.split("&");
        }

        for (String s : split) {
            String[] kv = s.split("=");
            // Exactly two parts are required: 'a=' splits into one part because trailing empty
            // strings are removed, and 'a=b=c' into three, so both are skipped, while '=b' is kept
            // under an empty key.
            if (kv.length == 2) {
                map.put(kv[0], kv[1]);
            }
        }
        return map;
    }

    /**
     * Same as the three-argument form with isPush false, so a Chat_Detail link through this
     * overload needs an Activity context.
     */
    public static boolean goInner(Context context, String url) {
        return goInner(context, url, false);
    }

    /**
     * Returns true for every in-app link, including unknown actions and branches that open
     * nothing. It returns true for an http or https link after opening it in a web view, and false
     * otherwise. isPush only changes the Chat_Detail branch.
     */
    public static boolean goInner(Context context, String url, boolean isPush) {
        Map<String, String> params = dealWith(url);
        if (params != null) {
            String action = params.get("action");
            if ("Post_Detail".equals(action)) {
                String tId = params.get("tId");
                String position = params.get("position");
                // Without position the post opens normally; otherwise position must parse as an
                // int, or parseInt throws NumberFormatException out of this method.
                if (TextUtils.isEmpty(position)) {
                    PostDetailActivity.startByPush(context, tId);
                } else {
                    PostDetailActivity.startWithReplyPositionByPush(context, tId, Integer.parseInt(position));
                }
            } else if ("Message_Home".equals(action)) {
                //zenvevel://motorfans.go?action=Message_Home
                Class<?> target = AppDroid.getInstance().getUserInfo() == null ? SignInActivity.class : MessageListActivity.class;
                // Users without user info are sent to SignInActivity instead of the message list.
                // The chat account is read as JSON from the MMKV key chat_account; Gson yields
                // null when nothing is stored, and the extra is attached to whichever screen
                // opens.
                UserSignature mySignature = new Gson().fromJson(MMKV.defaultMMKV().decodeString("chat_account"), UserSignature.class);
                Activity topActivity = App.getInstance().getUiStateHelper().getTopActivity();
                // Launching from the visible activity stacks the screen on the current task.
                // Without one, the fallback uses NEW_TASK, which a non-Activity context needs to
                // start an activity, and CLEAR_TASK, which discards the app's existing task.
                if (topActivity != null) {
                    Intent intent = new Intent(topActivity, target);
                    intent.putExtra("mySignature", mySignature);
                    topActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, target);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("mySignature", mySignature);
                    context.startActivity(intent);
                }
            } else if ("Channel_Forum".equals(action)) {
                //zenvevel://motorfans.go?action=Channel_Forum&channelId=xx&channelName=xxx
                String channelId = params.get("channelId");
                String channelName = params.get("channelName");
                // Absent channelId or channelName values arrive as null and are passed on
                // unchecked, as in the other channel branches.
                PlateListActivity.viewPlateByChannel(context, channelId, channelName);
            } else if ("Channel_Motor_New".equals(action)) {
                //zenvevel://motorfans.go?action=Channel_Motor_New&channelId=xx&channelName=xxx
                String channelId = params.get("channelId");
                String channelName = params.get("channelName");
                // The three Channel_Motor actions open the same screen and differ only in the
                // ChannelEnum type passed.
                ChannelMotorActivity.start(context, channelId, channelName, ChannelEnum.CHANNEL_MOTOR_NEW.getChannelType());
            } else if ("Channel_Motor_Hot".equals(action)) {
                //zenvevel://motorfans.go?action=Channel_Motor_Hot&channelId=xx&channelName=xxx
                String channelId = params.get("channelId");
                String channelName = params.get("channelName");
                ChannelMotorActivity.start(context, channelId, channelName, ChannelEnum.CHANNEL_MOTOR_HOT.getChannelType());
            } else if ("Channel_Motor_Normal".equals(action)) {
                //zenvevel://motorfans.go?action=Channel_Motor_Normal&channelId=xx&channelName=xxx
                String channelId = params.get("channelId");
                String channelName = params.get("channelName");
                ChannelMotorActivity.start(context, channelId, channelName, ChannelEnum.CHANNEL_MOTOR.getChannelType());
            } else if ("Channel_Motor_Detail".equals(action)) {
                //zenvevel://motorfans.go?action=Channel_Motor_Detail&motorId=xx
                String motorId = params.get("motorId");
                MotorDetailActivity.start(context, motorId);
            } else if ("Channel_Brand_Detail".equals(action)) {
                //zenvevel://motorfans.go?action=Channel_Brand_Detail&brandId=xx
                String brandId = params.get("brandId");
                BrandMotorActivity.start(context, brandId);
            } else if ("Channel_Brand_List".equals(action)) {
                //zenvevel://motorfans.go?action=Channel_Brand_List&channelId=xx&channelName=xxx
                String channelId = params.get("channelId");
                String channelName = params.get("channelName");
                ChannelBrandActivity.start(context, channelId, channelName);
            } else if ("Channel_Merchant".equals(action)) {
                //zenvevel://motorfans.go?action=Channel_Merchant&channelId=xx&channelName=xxx
                String channelId = params.get("channelId");
                String channelName = params.get("channelName");
                MerchantListActivity.startWithChannel(context, channelId, channelName);
            } else if ("Channel_Url".equals(action)) {
                //zenvevel://motorfans.go?action=Channel_Url&channelName=xx&url=xxx
                String channelName = params.get("channelName");
                String webUrl = params.get("url");
                // A Channel_Url link without url opens nothing but still counts as handled.
                if (webUrl == null) {
                    return true;
                }
                // Addresses containing /active-page/ open in ActivityWebViewActivity and all
                // others in WebViewActivity; the http fallback at the end uses the same rule with
                // a null title.
                if (webUrl.contains("/active-page/")) {
                    ActivityWebViewActivity.start(context, webUrl, channelName);
                } else {
                    WebViewActivity.start(context, webUrl, channelName);
                }
            } else if ("Chat_Detail".equals(action)) {
                //zenvevel://motorfans.go?action=Chat_Detail&tId=xxx
                String tId = params.get("tId");
                // Push handling does not rely on context being an Activity, so it uses the top
                // activity or the cleared-task fallback. Otherwise context is cast to Activity,
                // which throws ClassCastException if it is not one.
                if (isPush) {
                    Activity topActivity = App.getInstance().getUiStateHelper().getTopActivity();
                    if (topActivity != null) {
                        Intent intent = new Intent(topActivity, ChatDetailActivity.class);
                        intent.putExtra("tId", tId);
                        topActivity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ChatDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("tId", tId);
                        context.startActivity(intent);
                    }
                } else {
                    ChatDetailActivity.start((Activity) context, tId);
                }
            } else if ("SOS_Join".equals(action)) {
                //zenvevel://motorfans.go?action=SOS_Join
                Activity topActivity = App.getInstance().getUiStateHelper().getTopActivity();
                if (topActivity != null) {
                    Intent intent = new Intent(topActivity, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task: it
                    // closes the screens above it and delivers the intent with sos=true to that
                    // instance instead of creating a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("sos", true);
                    topActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("sos", true);
                    context.startActivity(intent);
                }
            } else if ("SOS_Request".equals(action)) {
                //zenvevel://motorfans.go?action=SOS_Request&userId=xxx
                String userId = params.get("userId");

                // userId goes to SosDetailActivity as read, null when the link lacks it.
                Activity topActivity = App.getInstance().getUiStateHelper().getTopActivity();
                if (topActivity != null) {
                    Intent intent = new Intent(topActivity, SosDetailActivity.class);
                    intent.putExtra("userId", userId);
                    topActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SosDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("userId", userId);
                    context.startActivity(intent);
                }
            } else if ("SOS_Finish".equals(action)) {
                //zenvevel://motorfans.go?action=SOS_Finish&userId=xxx
                String s = params.get("userId");
                // Opens MainActivity with sos=true, the same intents as SOS_Join.
                Activity topActivity = App.getInstance().getUiStateHelper().getTopActivity();
                if (topActivity != null) {
                    Intent intent = new Intent(topActivity, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("sos", true);
                    topActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("sos", true);
                    context.startActivity(intent);
                }
            } else if ("Store_Home".equals(action)) {
                //zenvevel://motorfans.go?action=Store_Home
                Activity topActivity = App.getInstance().getUiStateHelper().getTopActivity();
                if (topActivity != null) {
                    Intent intent = new Intent(topActivity, MarketHomeActivity.class);
                    topActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MarketHomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            } else if ("SignIn".equals(action)) {//签到
                //zenvevel://motorfans.go?action=SignIn
                Activity topActivity = App.getInstance().getUiStateHelper().getTopActivity();
                // This branch and the next three open nothing when no activity is shown, yet
                // goInner still returns true.
                if (null != topActivity) {
                    IntentUtils.startSingleTopActivity(topActivity, CheckInActivity.class);
                }
            } else if ("AccountManagement".equals(action)) {//账号管理
                //zenvevel://motorfans.go?action=AccountManagement
                Activity topActivity = App.getInstance().getUiStateHelper().getTopActivity();
                if (null != topActivity) {
                    IntentUtils.startActivity(topActivity, AccountManagerActivity.class);
                }
            } else if ("UserInfo".equals(action)) {//查看个人信息
                //zenvevel://motorfans.go?action=UserInfo
                Activity topActivity = App.getInstance().getUiStateHelper().getTopActivity();
                if (null != topActivity) {
                    IntentUtils.startActivity(topActivity, MyProfileActivity.class);
                }
            } else if ("MainPage".equals(action)) {
                //zenvevel://motorfans.go?action=MainPage
                Activity topActivity = App.getInstance().getUiStateHelper().getTopActivity();
                if (null != topActivity) {
                    IntentUtils.startSingleTopActivity(topActivity, MainActivity.class);
                }
            } else {
                //如果是不识别的action则跳到主页
                //zenvevel://motorfans.go?action=other
                Activity topActivity = App.getInstance().getUiStateHelper().getTopActivity();
                // An unknown or missing action restarts through BootstrapActivity, unless
                // MainActivity is the bottom activity, in which case nothing opens.
                if (topActivity != null) {
                    if (!(App.getInstance().getUiStateHelper().getBottomActivity() instanceof MainActivity)) {
                        Intent intent = new Intent(topActivity, BootstrapActivity.class);
                        topActivity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, BootstrapActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            }
            // Reached after every branch, so an in-app link never falls through to the web-view
            // fallback.
            return true;
        } else {
            // dealWith returned null, so url is null or lacks the prefix; only http and https
            // links are opened, and TextUtils.isEmpty guards the null case.
            if (!TextUtils.isEmpty(url)&&(url.startsWith("http://") ||url.startsWith("https://"))){
                if (url.contains("/active-page/")) {
                    ActivityWebViewActivity.start(context, url, null);
                } else {
                    WebViewActivity.start(context, url,null);
                }
                return true;
            }else{
                return false;
            }

        }
    }
}
