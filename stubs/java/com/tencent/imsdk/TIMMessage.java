// Stand-in for the Tencent IM SDK's TIMMessage: a message made of elements, with its sender and
// the time the stand-in's TIMManager stored it.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<>();
    private String sender;
    private long timestamp;

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    /**
     * Returns 0 when the element is added, 1 for a null element.
     */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public String getSender() {
        return sender;
    }

    /**
     * Seconds since the epoch at which the message was sent.
     */
    public long timestamp() {
        return timestamp;
    }

    void setSent(String sender, long timestamp) {
        this.sender = sender;
        this.timestamp = timestamp;
    }
}
