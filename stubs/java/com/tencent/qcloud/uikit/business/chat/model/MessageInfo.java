// Stand-in for TUIKit's chat MessageInfo: one message of the open chat and whether the logged-in
// user sent it.
package com.tencent.qcloud.uikit.business.chat.model;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

public class MessageInfo {

    private final TIMMessage message;
    private final boolean self;

    public MessageInfo(TIMMessage message, boolean self) {
        this.message = message;
        this.self = self;
    }

    public boolean isSelf() {
        return self;
    }

    /**
     * The text of the message: text elements as they are, any other element as its kind.
     */
    public String getContent() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Text) {
                String text = ((TIMTextElem) elem).getText();
                if (text != null) {
                    builder.append(text);
                }
            } else {
                builder.append('[').append(elem.getType().name()).append(']');
            }
        }
        return builder.toString();
    }
}
