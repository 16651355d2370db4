// Stand-in for TUIKit's chat message list: a RecyclerView whose rows come from the chat adapter in
// use, by default one row per message with the avatar on the sender's side and the text.
package com.tencent.qcloud.uikit.business.chat.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.uikit.api.chat.IChatAdapter;
import com.tencent.qcloud.uikit.api.chat.IChatProvider;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

public class ChatListView extends RecyclerView {

    private DynamicChatUserIconView userChatIcon;
    private IChatAdapter chatAdapter;

    private final Adapter<ViewHolder> bridge = new Adapter<ViewHolder>() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return chatAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            chatAdapter.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return chatAdapter == null ? 0 : chatAdapter.getItemCount();
        }
    };

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(bridge);
    }

    public void setUserChatIcon(DynamicChatUserIconView userChatIcon) {
        this.userChatIcon = userChatIcon;
        bridge.notifyDataSetChanged();
    }

    /**
     * Draws the provider's messages with the given adapter, or with the default rows when it is
     * null.
     */
    public void setChatAdapter(IChatAdapter adapter, IChatProvider provider) {
        chatAdapter = adapter != null ? adapter : new MessageAdapter();
        chatAdapter.setDataSource(provider);
        refresh();
    }

    public void refresh() {
        bridge.notifyDataSetChanged();
        int count = bridge.getItemCount();
        if (count > 0) {
            scrollToPosition(count - 1);
        }
    }

    private class MessageAdapter implements IChatAdapter {

        private IChatProvider provider;

        @Override
        public void notifyDataSetChanged(int type, int value) {
            bridge.notifyDataSetChanged();
        }

        @Override
        public void setDataSource(IChatProvider provider) {
            this.provider = provider;
        }

        @Override
        public MessageInfo getItem(int position) {
            return provider.getDataSource().get(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new MessageHolder(row);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            MessageHolder messageHolder = (MessageHolder) holder;
            MessageInfo info = getItem(position);
            LinearLayout row = (LinearLayout) messageHolder.itemView;
            row.removeAllViews();
            row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
            if (info.isSelf()) {
                row.addView(messageHolder.text);
                row.addView(messageHolder.icon);
            } else {
                row.addView(messageHolder.icon);
                row.addView(messageHolder.text);
            }
            // Non-text elements appear only as their kind in brackets in this stub, unlike TUIKit,
            // whose chat list draws images as pictures and voice as playable bubbles.
            messageHolder.text.setText(info.getContent());
            if (userChatIcon != null) {
                userChatIcon.mContainer = messageHolder.icon;
                userChatIcon.parseInformation(info);
            }
        }

        @Override
        public int getItemCount() {
            return provider == null ? 0 : provider.getDataSource().size();
        }
    }

    private static class MessageHolder extends ViewHolder {
        final ChatIconView icon;
        final TextView text;

        MessageHolder(LinearLayout row) {
            super(row);
            Context context = row.getContext();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
            icon = new ChatIconView(context);
            text = new TextView(context);
            text.setPadding(padding, 0, padding, 0);
        }
    }
}
