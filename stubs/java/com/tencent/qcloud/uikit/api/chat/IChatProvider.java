// Stand-in for TUIKit's IChatProvider: the messages of the open chat, handed to the chat adapter.
package com.tencent.qcloud.uikit.api.chat;

import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

import java.util.List;

public interface IChatProvider {

    List<MessageInfo> getDataSource();
}
