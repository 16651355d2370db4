// Stand-in for TUIKit's DynamicSessionIconView: the app's hook that fills a session row. The session
// panel puts the row's SessionIconView in mContainer before it calls parseInformation.
package com.tencent.qcloud.uikit.business.session.view;

import android.view.View;

import com.tencent.qcloud.uikit.business.session.model.SessionInfo;

public abstract class DynamicSessionIconView {

    protected View mContainer;

    public abstract void parseInformation(SessionInfo info);
}
