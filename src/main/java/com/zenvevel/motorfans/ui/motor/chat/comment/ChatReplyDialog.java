/*
 * Bottom-anchored reply box for a chat thread. show() packs the thread id, target post id and hint
 * into arguments, onCreate reads them back, and the send button passes the typed text to
 * ChatLogic.sendMotorChatPost. On success the field is cleared, the dialog is dismissed and
 * R.id.notify_sendReplySuccess is posted, which ChatListFragment turns into a reload from page 1.
 * On failure the dialog stays open with the text kept and shows the error.
 */
package com.zenvevel.motorfans.ui.motor.chat.comment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseDialog;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.logic.ChatLogic;

import library.common.util.APKUtils;

public class ChatReplyDialog extends BaseDialog<ChatReplyDelegate> {

    /**
     * Both show paths register the dialog under this tag with the fragment manager.
     */
    public final static String TAG = "ChatReplyDialog";

    public static ChatReplyDialog show(FragmentActivity context, String threadId, String targetPostId, String hint) {
        ChatReplyDialog dialog = new ChatReplyDialog();
        Bundle bundle = new Bundle();
        bundle.putString("threadId", threadId);
        bundle.putString("targetPostId", targetPostId);
        bundle.putString("hint", hint);
        dialog.setArguments(bundle);
        dialog.show(context.getSupportFragmentManager(), TAG);
        return dialog;
    }

    /**
     * Writes the new target and hint into the existing arguments, keeping the threadId that show
     * put there, then shows this same instance again.
     */
    public void showDialog(FragmentActivity context, String targetPostId, String hint) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("targetPostId", targetPostId);
        bundle.putString("hint", hint);
        show(context.getSupportFragmentManager(), TAG);
    }


    @Override
    protected Class<ChatReplyDelegate> getDelegateClass() {
        return ChatReplyDelegate.class;
    }

    ChatLogic chatLogic;
    String threadId;
    String targetPostId;
    String hint;

    @Override
    protected void onCreate() {
        super.onCreate();
        chatLogic = findLogic(new ChatLogic(this));
        // Anchors the dialog to the bottom of the screen and removes the background dim.
        setPercent(1f, 0, Gravity.BOTTOM);
        setDimAmount(0);

        Bundle bundle = getArguments();
        threadId = bundle.getString("threadId");
        targetPostId = bundle.getString("targetPostId");
        hint = bundle.getString("hint");

        viewDelegate.etComment.setHint(hint);

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = viewDelegate.etComment.getText().toString();
                // TextUtils.isEmpty only rejects a zero-length string, so a message of only spaces
                // is still sent.
                if (TextUtils.isEmpty(message)) {
                    viewDelegate.showToast(getString(R.string.motor_chat_comment_empty));
                } else {
                    // The keyboard is hidden and a blocking progress view is shown before the
                    // request; onSuccess or onFailure removes the progress view.
                    APKUtils.hideSoftInputFromWindow(getActivity());
                    viewDelegate.showProgress(null, true);
                    chatLogic.sendMotorChatPost(threadId, message, targetPostId);
                }
            }
        }, R.id.tv_sendComment);
    }

    @Override
    protected void onSuccess(int requestId, Object bean, String message) {
        super.onSuccess(requestId, bean, message);
        viewDelegate.hideProgress();
        viewDelegate.loadHelper.showSuccessToast(getString(R.string.motor_chat_send_success));
        // The dialog is cleared and dismissed before the notification is posted, so the list
        // reload starts after the box has closed.
        viewDelegate.etComment.setText(null);
        dismiss();
        EventUtils.postMessage(R.id.notify_sendReplySuccess);
    }

    @Override
    protected void onFailure(int requestId, Object bean, String responseCode, String errmsg) {
        super.onFailure(requestId, bean, responseCode, errmsg);
        // The typed text is left in place so the user can send it again.
        viewDelegate.hideProgress();
        viewDelegate.showToast(errmsg);
    }
}
