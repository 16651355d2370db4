// Stand-in for TUIKit's SessionPanel: a plain session list built in code, a title bar over one row
// per conversation of the logged-in user in the IM stand-in (com.tencent.imsdk), latest first, with
// avatar, title, last message and unread count. It follows incoming messages while it is shown.
package com.tencent.qcloud.uikit.business.session.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

import java.util.ArrayList;
import java.util.List;

public class SessionPanel extends LinearLayout {

    public interface SessionClickListener {
        void onSessionClick(SessionInfo session);
    }

    public PageTitleBar mTitleBar;
    private final RecyclerView list;
    private final List<SessionInfo> sessions = new ArrayList<>();
    private DynamicSessionIconView sessionIconInvoke;
    private SessionClickListener sessionClick;
    private boolean initialized;

    private final TIMMessageListener incoming = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            refresh();
            return false;
        }
    };

    private final RecyclerView.Adapter<RowHolder> adapter = new RecyclerView.Adapter<RowHolder>() {
        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            final SessionInfo info = sessions.get(position);
            if (sessionIconInvoke != null) {
                sessionIconInvoke.mContainer = holder.icon;
                sessionIconInvoke.parseInformation(info);
            }
            holder.title.setText(info.getTitle());
            holder.lastMessage.setText(info.getLastMessage());
            holder.unread.setText(info.getUnread() > 0 ? String.valueOf(info.getUnread()) : null);
            holder.unread.setVisibility(info.getUnread() > 0 ? VISIBLE : GONE);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sessionClick != null) {
                        sessionClick.onSessionClick(info);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return sessions.size();
        }
    };

    public SessionPanel(Context context) {
        this(context, null);
    }

    public SessionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleBar = new PageTitleBar(context);
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void initDefault() {
        initialized = true;
        TUIKit.addPanelListener(incoming);
        refresh();
    }

    public void refresh() {
        sessions.clear();
        TIMManager manager = TIMManager.getInstance();
        String me = manager.getLoginUser();
        for (TIMConversation conversation : TIMManagerExt.getInstance().getConversationList()) {
            List<TIMMessage> messages = manager.getMessages(conversation.getPeer());
            String last = null;
            if (!messages.isEmpty()) {
                TIMMessage msg = messages.get(messages.size() - 1);
                last = new MessageInfo(msg, msg.getSender() != null && msg.getSender().equals(me)).getContent();
            }
            sessions.add(new SessionInfo(conversation.getPeer(), conversation.getType() != TIMConversationType.C2C,
                    last, manager.getUnreadMessageNum(conversation.getPeer())));
        }
        adapter.notifyDataSetChanged();
    }

    public void setSessionIconInvoke(DynamicSessionIconView sessionIconInvoke) {
        this.sessionIconInvoke = sessionIconInvoke;
        adapter.notifyDataSetChanged();
    }

    public void setSessionClick(SessionClickListener sessionClick) {
        this.sessionClick = sessionClick;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (initialized) {
            TUIKit.addPanelListener(incoming);
            refresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TUIKit.removePanelListener(incoming);
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        final SessionIconView icon;
        final TextView title;
        final TextView lastMessage;
        final TextView unread;

        RowHolder(Context context) {
            super(new LinearLayout(context));
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            icon = new SessionIconView(context);
            row.addView(icon);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setPadding(padding, 0, padding, 0);
            title = new TextView(context);
            title.setSingleLine(true);
            texts.addView(title);
            lastMessage = new TextView(context);
            lastMessage.setSingleLine(true);
            texts.addView(lastMessage);
            row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            unread = new TextView(context);
            row.addView(unread);
        }
    }
}
