// Stand-in for TUIKit's DynamicChatUserIconView: the app's hook that fills a message's avatar. The
// chat list puts the row's ChatIconView in mContainer before it calls parseInformation.
package com.tencent.qcloud.uikit.business.chat.view;

import android.view.View;

import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

public abstract class DynamicChatUserIconView {

    protected View mContainer;

    public abstract void parseInformation(MessageInfo info);
}
