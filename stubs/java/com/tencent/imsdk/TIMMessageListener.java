// Stand-in for the Tencent IM SDK's TIMMessageListener: receives the messages sent to the logged-in
// user. Returning true ends the chain, so listeners added later do not see those messages.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
