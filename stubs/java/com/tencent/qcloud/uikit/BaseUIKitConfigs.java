// Stand-in for TUIKit's BaseUIKitConfigs: the kit's settings, here the IM event listener.
package com.tencent.qcloud.uikit;

public class BaseUIKitConfigs {

    private IMEventListener imEventListener;

    public static BaseUIKitConfigs getDefaultConfigs() {
        return new BaseUIKitConfigs();
    }

    public void setIMEventListener(IMEventListener listener) {
        this.imEventListener = listener;
    }

    public IMEventListener getIMEventListener() {
        return imEventListener;
    }
}
