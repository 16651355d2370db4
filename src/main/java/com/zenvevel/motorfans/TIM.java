package com.zenvevel.motorfans;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.im.PersonalChatActivity;
import com.zenvevel.motorfans.im.R;
import com.zenvevel.motorfans.im.UserSignature;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMOfflinePushListener;
import com.tencent.imsdk.TIMOfflinePushNotification;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.uikit.BaseUIKitConfigs;
import com.tencent.qcloud.uikit.IMEventListener;
import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import library.common.App;
import library.common.framework.logic.LogicCallback;
import library.common.framework.notification.ChannelEntity;
import library.common.framework.notification.NotifyManager;
import library.common.util.APKUtils;
import library.common.util.LogUtils;

/**
 * Static entry point to the Tencent IM SDK: init, login, chat notifications and the unread check.
 */
public class TIM {

    /**
     * Keyed by sender user key. A newer text from the same sender overwrites the older one until
     * the signature lookup returns and removes the entry.
     */
    static HashMap<String, String> pendingPush = new HashMap<>();  //用来保存待显示通知的消息内容，按发送者保存
    /**
     * Only getOtherSignature results are handled. A notification is shown only once the sender's
     * signature returns, paired with the cached own signature; failed lookups leave the entry in
     * pendingPush.
     */
    static IMLogic imLogic = new IMLogic((LogicCallback) message -> {
        if (message.what == R.id.getOtherSignature) {
            if (message.obj instanceof InfoResult) {
                InfoResult<UserSignature> infoResult = (InfoResult) message.obj;
                if (infoResult.isSuccess()) {
                    String str = MMKV.defaultMMKV().decodeString("chat_account");
                    UserSignature userSignature = infoResult.getData();
                    // An earlier lookup for the same sender may already have shown and removed
                    // the text: then its notification stands and none without text replaces it.
                    String content = pendingPush.remove(userSignature.getUserKey());
                    if (content != null) onNewMessage(new Gson().fromJson(str, UserSignature.class), userSignature, userSignature.getUserName(), content);
                }
            }
        }
    });

    public static void init(Context context, IMEventListener imEventListener) {
        TUIKit.init(context, 1400181470, BaseUIKitConfigs.getDefaultConfigs());
        NotifyManager notifyManager = new NotifyManager(context);
        // This channel id is also used in onNewMessage, and the two must stay the same.
        ChannelEntity channelEntity = new ChannelEntity("channel_id_chat", "社交聊天", NotificationManagerCompat.IMPORTANCE_HIGH);
        channelEntity.setSound(getSound());
        channelEntity.setVibratePattern(getVibrate());

        notifyManager.createNotificationChannel(channelEntity);

        TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
            @Override
            public void handleNotification(TIMOfflinePushNotification timOfflinePushNotification) {
                LogUtils.d("收到离线消息");
                //收到离线消息

                String str = MMKV.defaultMMKV().decodeString("chat_account");
                // Without a cached own signature or a sender id, offline pushes are dropped.
                if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(timOfflinePushNotification.getSenderIdentifier())) {
                    UserSignature mySignature = new Gson().fromJson(str, UserSignature.class);
                    // Pushes whose sender is the current user are ignored.
                    if (!mySignature.getUserKey().equals(timOfflinePushNotification.getSenderIdentifier())) {   //非自己发的
                        pendingPush.put(timOfflinePushNotification.getSenderIdentifier(), timOfflinePushNotification.getContent());  //将推送数据先缓存起来
                        imLogic.getOtherSignatureByUserKey(timOfflinePushNotification.getSenderIdentifier());  //获取对方签名信息，显示通知
                        EventUtils.postMessage(R.id.notify_newMessage);
                    }
                }
            }
        });
        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {//消息监听器
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {//收到消息
                Activity activity = App.getInstance().getUiStateHelper().getTopActivity();
                // Nothing is shown only when a chat screen is visible and the app is in the
                // foreground. The empty branch covers that case.
                if (activity != null && activity instanceof IMView &&
                        ((IMView) activity).chatVisible() && !App.getInstance().isInBackground()) {

                } else {
                    for (TIMMessage msg : msgs) {
                        StringBuilder msgBuilder = new StringBuilder();
                        // Elements are joined without separators. Other element types add nothing,
                        // so a message made only of them produces no notification.
                        for (int i = 0; i < msg.getElementCount(); ++i) {
                            TIMElem elem = msg.getElement(i);

                            //获取当前元素的类型
                            TIMElemType elemType = elem.getType();
                            if (elemType == TIMElemType.Text) {
                                //处理文本消息
                                TIMTextElem e = (TIMTextElem) elem;
                                msgBuilder.append(e.getText());
                            } else if (elemType == TIMElemType.Face) {
                                //处理表情消息
                                TIMFaceElem e = (TIMFaceElem) elem;
                                msgBuilder.append(new String(e.getData()));
                            } else if (elemType == TIMElemType.Sound) {
                                //处理语音消息
                                TIMSoundElem e = (TIMSoundElem) elem;
                                msgBuilder.append("[语音]");
                            } else if (elemType == TIMElemType.Image) {
                                //处理图片消息
                                msgBuilder.append("[图片]");
                            } else if (elemType == TIMElemType.Video) {
                                //处理视频消息
                                msgBuilder.append("[视频]");
                            } else if (elemType == TIMElemType.File) {
                                //处理文件消息
                                msgBuilder.append("[文件]");
                            }
                        }
                        if (!TextUtils.isEmpty(msgBuilder.toString())) {
                            EventUtils.postMessage(R.id.notify_newMessage);
                            pendingPush.put(msg.getSender(), msgBuilder.toString());
                            imLogic.getOtherSignatureByUserKey(msg.getSender());
                        }
                    }
                }
                return true;
            }
        });
        TUIKit.getBaseConfigs().setIMEventListener(imEventListener);
    }

    /**
     * A tap opens PersonalChatActivity with both signatures. The other user's app user id is
     * passed as the notification id.
     */
    private static void onNewMessage(UserSignature mySignature, UserSignature otherSignature, String title, String content) {
        Context context = App.getInstance().getApplicationContext();
        NotifyManager notifyManager = new NotifyManager(context);
        NotificationCompat.Builder builder = notifyManager.getDefaultBuilder("channel_id_chat",
                R.drawable.default_logo, ContextCompat.getColor(context, R.color.c_2873FF));
        Intent intent = new Intent(context, PersonalChatActivity.class);
        intent.putExtra("mySignature", mySignature);
        intent.putExtra("otherSignature", otherSignature);
        // Starting an activity from the application context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);

        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_web);

        builder.setContentIntent(pendingIntent).setLargeIcon(iconBitmap).setContentTitle(title).setContentText(content)
                .setSound(getSound()).setVibrate(getVibrate())
                .setAutoCancel(true).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setWhen(System.currentTimeMillis());

        notifyManager.notifyNotify(otherSignature.getAppUserId(), builder.build());
    }

    public static void login(String userId, String userSig, IUIKitCallBack callBack) {
        // If a user is already logged in, the SDK login is skipped and the callback succeeds at
        // once with null data.
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            // A weak reference keeps a pending login from holding the caller. If the caller is
            // collected, the result is dropped, but offline push is still enabled on success.
            WeakReference<IUIKitCallBack> reference = new WeakReference<>(callBack);
            TUIKit.login(userId, userSig, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    IUIKitCallBack callBack = reference.get();
                    if (callBack != null) {
                        callBack.onSuccess(data);
                    }

                    // Offline push settings are applied only after a successful login.
                    enableOfflinePush();
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    IUIKitCallBack callBack = reference.get();
                    if (callBack != null) {
                        callBack.onError(module, errCode, errMsg);
                    }
                    LogUtils.e(errMsg);
                }
            });
        } else {
            callBack.onSuccess(null);
        }
    }

    /**
     * Counts only C2C conversations with someone other than the current user. Returns false when
     * no own signature is cached.
     */
    public static boolean hasUnreadMsg() {
        String str = MMKV.defaultMMKV().decodeString("chat_account");
        if (!TextUtils.isEmpty(str)) {
            UserSignature userSignature = new Gson().fromJson(str, UserSignature.class);
            List<TIMConversation> conversations = TIMManagerExt.getInstance().getConversationList();
            for (TIMConversation timConversation : conversations) {
                if (timConversation.getType() == TIMConversationType.C2C && !userSignature.getUserKey().equals(timConversation.getPeer())) {
                    TIMConversationExt conversationExt = new TIMConversationExt(timConversation);
                    if (conversationExt.getUnreadMessageNum() > 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private static void enableOfflinePush() {
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(true);
        Uri sound = getSound();
        settings.setC2cMsgRemindSound(sound);
        settings.setGroupMsgRemindSound(sound);
        settings.setVideoSound(sound);
        TIMManager.getInstance().setOfflinePushSettings(settings);
    }

    private static Uri getSound() {
        return Uri.parse("android.resource://" + APKUtils.getPackageName(App.getInstance().getApplicationContext()) + "/" + R.raw.dududu);
    }

    private static long[] getVibrate() {
        // Times in ms: wait 0, vibrate 200, pause 200, vibrate 200.
        return new long[]{0, 200, 200, 200};
    }

    public static void logout(TIMCallBack callBack) {
        TIMManager.getInstance().logout(callBack);
    }

    public static TIMConversation getC2CConversation(String peer) {
        return TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer);
    }
}
