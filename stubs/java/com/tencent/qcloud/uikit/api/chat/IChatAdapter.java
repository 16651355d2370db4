// Stand-in for TUIKit's IChatAdapter: the adapter that draws the chat list's messages.
package com.tencent.qcloud.uikit.api.chat;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

public interface IChatAdapter {

    void notifyDataSetChanged(int type, int value);

    void setDataSource(IChatProvider provider);

    MessageInfo getItem(int position);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    int getItemCount();
}
