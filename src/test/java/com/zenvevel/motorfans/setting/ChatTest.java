/*
 * Robolectric tests of the private chat and the session list, run against the shared TIMManager
 * and the MMKV cache. signInWithChat signs a rider in, opens the main screen and advances the main
 * looper until the cached "chat_account" JSON names the current IM login user. peerSays logs the
 * IM in as the peer to send texts, then back in as the user so they arrive. find and shows walk a
 * view tree depth first, and listShows lays a list out before searching it. Each test signs in
 * another account before the user, because signatureOf finds a rider's identity only after that
 * rider has signed in with chat.
 */
package com.zenvevel.motorfans.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.uikit.business.chat.c2c.view.C2CChatPanel;
import com.tencent.qcloud.uikit.business.session.view.SessionPanel;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.AppTestCase;
import com.zenvevel.motorfans.IMLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.im.PersonalChatActivity;
import com.zenvevel.motorfans.im.SessionActivity;
import com.zenvevel.motorfans.im.UserSignature;
import com.zenvevel.motorfans.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import library.common.framework.logic.LogicCallback;

import static org.junit.Assert.assertEquals;

/**
 * A private chat, the session list, and the notification of a message that arrives
 * while no chat shows.
 */
public class ChatTest extends AppTestCase {

    /**
     * Ignores both outcomes. The tests judge an IM call by its effects: the login user, the MMKV
     * cache or the views.
     */
    static final TIMCallBack NONE = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };

    /** Signed in, then the main screen loads the user info and logs into the IM after a second. */
    static UserSignature signInWithChat(String account) {
        // Logging out first means the wait below passes only after a new IM login whose user
        // matches the cached account.
        TIMManager.getInstance().logout(NONE);
        signIn(account);
        open(MainActivity.class);
        // Each poll moves the main looper on by 200 ms, so the login the main screen schedules a
        // second later does run. The check needs the quoted login user inside the cached JSON: a
        // login user u7 matches a cache that holds "u7" in quotes.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            String cached = MMKV.defaultMMKV().decodeString("chat_account");
            return cached != null && cached.contains("\"" + TIMManager.getInstance().getLoginUser() + "\"");
        });
        // The same cached JSON is parsed into the identity that is returned.
        return new Gson().fromJson(MMKV.defaultMMKV().decodeString("chat_account"), UserSignature.class);
    }

    /** The other rider's chat identity; it has one once it has signed in with chat. */
    static UserSignature signatureOf(String userId) {
        // A one-element array lets the callback lambda store the result, since a captured local
        // must be effectively final.
        UserSignature[] found = new UserSignature[1];
        new IMLogic((LogicCallback) msg -> found[0] = (UserSignature) ((InfoResult) msg.obj).getData())
                .getOtherSignatureByUserId(userId, R.id.getOtherSignature);
        // The lookup answers asynchronously, so this polls until the callback has filled the slot.
        waitFor(() -> found[0] != null);
        return found[0];
    }

    /** The peer sends texts; the IM hands them to the app together when its user logs in again. */
    static void peerSays(UserSignature peer, UserSignature me, String... texts) {
        TIMManager im = TIMManager.getInstance();
        // From here the shared IM instance is logged in as the peer, so each message below is sent
        // by the peer into the C2C conversation keyed by my user key.
        im.login(peer.getUserKey(), "peer-signature", NONE);
        for (String text : texts) {
            TIMMessage message = new TIMMessage();
            TIMTextElem elem = new TIMTextElem();
            elem.setText(text);
            message.addElement(elem);
            // Send results are ignored; the tests check delivery through the chat list, the
            // notification or the session list.
            im.getConversation(TIMConversationType.C2C, me.getUserKey()).sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(TIMMessage sent) {
                }
            });
        }
        // Per the method comment, logging back in as me is what hands the queued texts to the app,
        // so this login must come after every send.
        im.login(me.getUserKey(), me.getUserSign(), NONE);
        waitFor(() -> true);
    }

    /**
     * Pre-order search: the view itself, then each child in index order. It returns the first
     * match, or null when there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Matches on a substring of any TextView's text, so a search for "2" is true for any text that
     * contains that digit.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the list, once on screen (a loading view stands in for it first), shows the text. */
    static boolean listShows(RecyclerView list, String text) {
        // Guards a list that is not yet found, for example a tab whose view does not exist yet, so
        // waitFor keeps polling.
        if (list == null) {
            return false;
        }
        // Laying the list out at a fixed 1080×1920 binds the rows that fit, so they exist as
        // children to search. Rows beyond that height are not checked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return shows(list, text);
    }

    static Notification chatNotification() {
        NotificationManager manager = (NotificationManager) AppDroid.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the first posted notification on the "channel_id_chat" channel, or null. A null
        // result therefore means no chat notification was posted.
        for (Notification n : Shadows.shadowOf(manager).getAllNotifications()) {
            if ("channel_id_chat".equals(n.getChannelId())) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void aChatSendsTextAndShowsThePeersReplyWithoutANotification() {
        signInWithChat("山城车友");
        UserSignature me = signInWithChat("骑士小王");
        UserSignature peer = signatureOf("2");
        Intent intent = new Intent();
        intent.putExtra("mySignature", me);
        intent.putExtra("otherSignature", peer);
        // The chat page gets both identities as extras.
        PersonalChatActivity chat = open(PersonalChatActivity.class, intent);
        C2CChatPanel panel = find(chat.getWindow().getDecorView(), C2CChatPanel.class);
        // Types into the first EditText in the input group, then taps the input group's last child
        // as the send control.
        find(panel.mInputGroup, EditText.class).setText("周六一起跑山吗");
        panel.mInputGroup.getChildAt(panel.mInputGroup.getChildCount() - 1).performClick();
        waitFor(() -> listShows(panel.mChatList, "周六一起跑山吗"));

        // The reply arrives while the chat is open, and that case must post no chat notification.
        peerSays(peer, me, "好啊，早上八点");
        waitFor(() -> listShows(panel.mChatList, "好啊，早上八点"));
        assertEquals(null, chatNotification());
    }

    @Test
    public void aMessageWhileNoChatShowsIsNotifiedAndListedInTheSessions() {
        signInWithChat("山城车友");
        UserSignature me = signInWithChat("骑士小王");
        UserSignature peer = signatureOf("2");
        // Only the main screen is open, so no chat shows when the texts arrive.
        open(MainActivity.class);
        // Both texts arrive together and each starts a lookup of the sender; answered in turn,
        // both lookups have done what they do once the IM's delivery has run.
        answeredInTurn(() -> peerSays(peer, me, "在吗？", "周末跑山吗"));
        // With two texts queued, the notification shows the later one.
        assertEquals("周末跑山吗", Shadows.shadowOf(chatNotification()).getContentText().toString());

        Intent intent = new Intent();
        intent.putExtra("mySignature", me);
        // The session list gets only my identity. Its row must show the last text and the peer's
        // id.
        SessionActivity sessions = open(SessionActivity.class, intent);
        SessionPanel panel = find(sessions.getWindow().getDecorView(), SessionPanel.class);
        RecyclerView list = find(panel, RecyclerView.class);
        waitFor(() -> listShows(list, "周末跑山吗") && listShows(list, "2"));
    }
}
