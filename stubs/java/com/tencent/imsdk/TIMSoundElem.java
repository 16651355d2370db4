// Stand-in for the Tencent IM SDK's TIMSoundElem: a voice element.
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
