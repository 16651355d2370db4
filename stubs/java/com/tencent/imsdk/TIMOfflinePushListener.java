// Stand-in for the Tencent IM SDK's TIMOfflinePushListener: told of offline pushes. With no push
// service here, the stand-in's TIMManager keeps it and no push arrives.
package com.tencent.imsdk;

public interface TIMOfflinePushListener {

    void handleNotification(TIMOfflinePushNotification notification);
}
