/*
 * Builds the chat screen's panel from the two user signatures in the intent, then binds it to a
 * conversation and can send an opening text. initWidget styles the status bar, supplies avatars
 * per message and decides whether voice input shows. The activity later calls init(conversation,
 * helloMessage), which goes through init(String) to set the chat id and the peer's name as title.
 * onDestroy leaves the chat and replaces the panel's adapter with an empty one.
 */
package com.zenvevel.motorfans.im;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.api.chat.IChatAdapter;
import com.tencent.qcloud.uikit.api.chat.IChatProvider;
import com.tencent.qcloud.uikit.business.chat.c2c.view.C2CChatPanel;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.view.ChatIconView;
import com.tencent.qcloud.uikit.business.chat.view.DynamicChatUserIconView;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

import library.common.util.LogUtils;
import library.common.util.StatusBarUtils;

public class PersonalChatDelegate extends NoTitleBarDelegate {

    UserSignature mySignature;
    UserSignature otherSignature;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_personal_chat;
    }

    private C2CChatPanel chatPanel;

    @Override
    public void initWidget(Intent intent) {
        super.initWidget(intent);
        mySignature = (UserSignature) intent.getSerializableExtra("mySignature");
        otherSignature = (UserSignature) intent.getSerializableExtra("otherSignature");

        chatPanel = get(R.id.chat_panel);
        StatusBarUtils.setColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.c_ffffff));
        getContentView().setFitsSystemWindows(true);
        setLightMode(getActivity());

        chatPanel.initDefault();
        // Each message's icon is resolved when it is drawn: messages sent by this user take
        // mySignature's avatar, all others take otherSignature's, with the default head passed for
        // both fallback images.
        chatPanel.mChatList.setUserChatIcon(new DynamicChatUserIconView() {
            @Override
            public void parseInformation(MessageInfo info) {
                ChatIconView chatIconView = (ChatIconView) mContainer;
                String headUrl;

                if (info.isSelf()) {
                    headUrl = mySignature.avatar;
                } else {
                    headUrl = otherSignature.avatar;
                }
                ImageUtils.displayCircleHead(getActivity(), headUrl, chatIconView.getIconView(), R.drawable.default_motor_head, R.drawable.default_motor_head);
            }
        });

        // Peers whose userKey begins with "M" get no voice button; a missing otherSignature falls
        // to the else branch, so the button shows.
        if (otherSignature != null && otherSignature.getUserKey().startsWith("M")) {
            chatPanel.mInputGroup.vVoice.setVisibility(View.GONE);
        } else {
            chatPanel.mInputGroup.vVoice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        chatPanel.exitChat();

        // The replacement adapter holds no data: it reports zero items, returns null for items and
        // holders, and ignores notifications and data sources, so after exitChat the panel has
        // nothing to display.
        chatPanel.setChatAdapter(new IChatAdapter() {
            @Override
            public void notifyDataSetChanged(int position, int startSelect) {

            }

            @Override
            public void setDataSource(IChatProvider dataSource) {

            }

            @Override
            public MessageInfo getItem(int position) {
                return null;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public int getItemCount() {
                return 0;
            }
        });
    }

    public void init(TIMConversation conversation, String helloMessage) {
        // The panel is keyed by the conversation's peer id before any greeting goes out.
        init(conversation.getPeer());

        // A null or empty greeting sends nothing; both calls from the session list pass null.
        if (!TextUtils.isEmpty(helloMessage)) {
            TIMMessage msg = new TIMMessage();
            //添加文本内容
            TIMTextElem elem = new TIMTextElem();
            elem.setText(helloMessage);
            //将elem添加到消息
            if (msg.addElement(elem) != 0) {
                return;
            }
            // Send failures are only logged as code and description joined by a full-width colon,
            // and success does nothing, so the user gets no feedback either way.
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    LogUtils.e(code + "：" + desc);
                }

                @Override
                public void onSuccess(TIMMessage msg) {
                }
            });
        }
    }

    public void init(String id) {
        // initWidget must have set otherSignature before this runs, since its userName becomes the
        // centered title.
        chatPanel.setBaseChatId(id);
        chatPanel.getTitleBar().setTitle(otherSignature.userName, PageTitleBar.POSITION.CENTER);
    }
}
