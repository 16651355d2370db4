// Stand-in for the Tencent IM SDK's TIMManagerExt: the logged-in user's conversation list, read from
// the stand-in's TIMManager.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;

import java.util.List;

public class TIMManagerExt {

    private static final TIMManagerExt instance = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return instance;
    }

    public List<TIMConversation> getConversationList() {
        return TIMManager.getInstance().getConversationList();
    }
}
