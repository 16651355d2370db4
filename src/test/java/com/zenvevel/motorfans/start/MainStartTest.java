/*
 * Drives MainActivity through its start and exit behaviour under Robolectric: leaving by pressing
 * back twice, the first-run agreement dialog, forcing a user with no mobile to bind one, and the
 * chat login, notification and logout that follow the user info. The tests use the backend stub
 * server for accounts, codes and chat data. They also rely on StartCase logging the chat client
 * out before each test, so any chat login seen comes from the app.
 */
package com.zenvevel.motorfans.start;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.TIM;
import com.zenvevel.motorfans.logic.AccountLogic;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.setting.agreement_and_privacy.LocalTextActivity;
import com.zenvevel.motorfans.ui.user.account.CompleteMobileActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import library.common.framework.logic.LogicCallback;
import stub.server.MotorfansServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * What the main screen does when it starts and leaves.
 */
public class MainStartTest extends StartCase {

    /** Back once toasts; a second press within 2 s leaves, one after more than 2 s toasts again. */
    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
        MainActivity main = open(MainActivity.class);
        // The first press only toasts and arms the two-second window.
        main.onBackPressed();
        assertEquals(str(R.string.common_back_press_close_app), ShadowToast.getTextOfLatestToast());
        // Sleeping 2.1 s puts the second press outside the window, so it toasts again instead of
        // finishing.
        Thread.sleep(2100); // the screen reads the wall clock
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // The third press follows the second almost at once, inside the window, so the screen
        // finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The first start asks to accept the agreement, whose links open the asset pages; once accepted it stays away. */
    @Test
    public void agreementDialogOnFirstStartOnly() {
        MainActivity main = open(MainActivity.class);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog");
        // Not cancelable, so back or an outside tap cannot dismiss it; only the accept button can.
        assertFalse(dialog.isCancelable());
        TextView content = dialog.getView().findViewById(R.id.mTvContent);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two links are expected, and the first opens the agreement page.
        assertEquals(2, links.length);
        links[0].onClick(content);
        Intent agreement = started();
        assertEquals("agreement", agreement.getStringExtra("local_text_file_name"));
        LocalTextActivity page = open(LocalTextActivity.class, agreement);
        // More than 100 characters shows the page really loaded its asset text.
        assertTrue(text(page.getWindow().getDecorView(), R.id.mTvContainer).length() > 100);

        dialog.getView().findViewById(R.id.mTvIKnow).performClick();
        // The dismissal is posted, so the looper must run before the dialog counts as removed.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
        // A second start must not show the dialog again, because the acceptance was stored.
        MainActivity again = open(MainActivity.class);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog"));
    }

    /** A user without a mobile is held on the completion screen until one is bound. */
    @Test
    public void userWithoutMobileCompletesIt() {
        // The callback does nothing; the test waits on the stored user info instead.
        new AccountLogic((LogicCallback) msg -> {
        }).registerByWX("wx-no-mobile", "微信骑手", null, "1", null, null, "微信骑手", "123456");
        waitFor(() -> AppDroid.getInstance().getUserInfo() != null);
        open(MainActivity.class);
        Intent next = started();
        assertEquals(CompleteMobileActivity.class.getName(), target(next));

        CompleteMobileActivity complete = open(CompleteMobileActivity.class, next);
        complete.onBackPressed();
        // Back is swallowed, so the user cannot leave without binding a mobile.
        assertFalse(complete.isFinishing());
        // Each wrong number must produce the format toast before any code is sent.
        for (String wrong : new String[]{"1380000000", "23800000009"}) { // 10 digits; not from 1
            type(complete, R.id.et_mobile, wrong);
            click(complete, R.id.tv_sendVCode);
            assertEquals(wrong, str(R.string.register_mobile_format), ShadowToast.getTextOfLatestToast());
            // Clearing the toasts keeps the next check from passing on a toast left from this one.
            ShadowToast.reset();
        }
        type(complete, R.id.et_mobile, "13800000009");
        click(complete, R.id.tv_sendVCode);
        waitForToast(str(R.string.login_send_vcode_success));
        click(complete, R.id.tv_complete);
        // Without a code, complete only toasts the code format.
        assertEquals(str(R.string.register_vcode_format), ShadowToast.getTextOfLatestToast());
        // The stub server supplies the code it sent for this number.
        type(complete, R.id.et_vcode, MotorfansServer.smsCode("13800000009", 3));
        click(complete, R.id.tv_complete);
        waitForToast(str(R.string.mine_bind_success));
        assertTrue(complete.isFinishing());
        assertEquals("13800000009", AppDroid.getInstance().getUserInfo().getMobile());
    }

    /**
     * After the user info the app logs in to chat, a dealer's emoji sent meanwhile
     * shows as a notification with its text, and signing out logs out of chat.
     */
    @Test
    public void chatLoginAfterUserInfoAndLogoutOnSignOut() {
        // Before the rider signs in, a dealer chat account sends an emoji to mf1 and logs out, so
        // the message waits for mf1's login.
        TIMFaceElem face = new TIMFaceElem();
        face.setData("[微笑]".getBytes());
        TIMMessage message = new TIMMessage();
        message.addElement(face);
        TIMManager.getInstance().login("merchant_d1", "dealer-sig", new Quiet());
        TIM.getC2CConversation("mf1").sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage sent) {
            }
        });
        TIMManager.getInstance().logout(new Quiet());
        // Runs the queued chat callbacks before the rider signs in.
        ShadowLooper.idleMainLooper();

        signIn("骑士小王");
        open(MainActivity.class);
        // The app's chat login is posted with a delay, so the looper clock has to be moved on.
        waitAdvancing(() -> "mf1".equals(TIMManager.getInstance().getLoginUser()));
        assertTrue(MMKV.defaultMMKV().decodeString("chat_account").contains("mf1"));
        NotificationManager nm = (NotificationManager) AppDroid.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> Shadows.shadowOf(nm).size() > 0);
        Notification shown = Shadows.shadowOf(nm).getAllNotifications().get(0);
        // The title is the dealer's display name, not its chat account.
        assertEquals("天河风驰摩托专卖", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("[微笑]", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Running those pending logins first lets the final wait see the logout rather than a
        // later login.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // chat logins still waiting their 1 s
        // Clearing the user info is the sign-out that should log the app out of chat.
        AppDroid.getInstance().setUserInfo(null);
        waitFor(() -> TIMManager.getInstance().getLoginUser() == null);
    }

    /**
     * A chat callback that ignores both outcomes, for calls whose results the test does not check.
     */
    static class Quiet implements TIMCallBack {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    }
}
