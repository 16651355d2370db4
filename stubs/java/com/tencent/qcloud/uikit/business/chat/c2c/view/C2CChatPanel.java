// Stand-in for TUIKit's C2CChatPanel: a plain one-to-one chat screen built in code, a title bar, the
// list of messages with the peer from the IM stand-in (com.tencent.imsdk.TIMManager) and an input bar
// that sends the typed text to the peer.
package com.tencent.qcloud.uikit.business.chat.c2c.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.api.chat.IChatAdapter;
import com.tencent.qcloud.uikit.api.chat.IChatProvider;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.view.ChatInputView;
import com.tencent.qcloud.uikit.business.chat.view.ChatListView;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

import java.util.ArrayList;
import java.util.List;

public class C2CChatPanel extends LinearLayout {

    public ChatListView mChatList;
    public ChatInputView mInputGroup;
    private final PageTitleBar titleBar;

    private final List<MessageInfo> messages = new ArrayList<>();
    private final IChatProvider provider = new IChatProvider() {
        @Override
        public List<MessageInfo> getDataSource() {
            return messages;
        }
    };
    private String peer;
    private TIMConversation conversation;

    private final TIMMessageListener incoming = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            for (TIMMessage msg : msgs) {
                if (peer != null && peer.equals(msg.getSender())) {
                    loadMessages();
                    break;
                }
            }
            return false;
        }
    };

    private final Runnable load = new Runnable() {
        @Override
        public void run() {
            loadMessages();
        }
    };

    public C2CChatPanel(Context context) {
        this(context, null);
    }

    public C2CChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new PageTitleBar(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mChatList = new ChatListView(context);
        addView(mChatList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mInputGroup = new ChatInputView(context);
        addView(mInputGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void initDefault() {
        mChatList.setChatAdapter(null, provider);
        mInputGroup.setOnSendListener(new ChatInputView.OnSendListener() {
            @Override
            public void onSend(String text) {
                sendText(text);
            }
        });
    }

    public void setChatAdapter(IChatAdapter adapter) {
        mChatList.setChatAdapter(adapter, provider);
    }

    /**
     * Opens the chat with the peer. Its messages are read on the next main-loop turn, so a message
     * sent right after this call is among them.
     */
    public void setBaseChatId(String chatId) {
        peer = chatId;
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatId);
        C2CChatManager.getInstance().openChat(incoming);
        removeCallbacks(load);
        post(load);
    }

    public PageTitleBar getTitleBar() {
        return titleBar;
    }

    public void exitChat() {
        removeCallbacks(load);
        C2CChatManager.getInstance().destroyC2CChat();
        peer = null;
        conversation = null;
        messages.clear();
        mChatList.refresh();
    }

    /**
     * Each call reads the peer's whole history from TIMManager at once, unlike TUIKit, which loads
     * a chat's messages in pages.
     */
    private void loadMessages() {
        if (peer == null) {
            return;
        }
        TIMManager manager = TIMManager.getInstance();
        String me = manager.getLoginUser();
        messages.clear();
        for (TIMMessage msg : manager.getMessages(peer)) {
            messages.add(new MessageInfo(msg, msg.getSender() != null && msg.getSender().equals(me)));
        }
        manager.setReadMessage(peer);
        mChatList.refresh();
    }

    /**
     * Only text messages are sent in this stub; TUIKit's chat panel also sends voice and image
     * messages.
     */
    private void sendText(String text) {
        if (conversation == null) {
            return;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                mInputGroup.clearInput();
                loadMessages();
            }
        });
    }
}
