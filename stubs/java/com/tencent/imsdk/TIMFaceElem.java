// Stand-in for the Tencent IM SDK's TIMFaceElem: an emoji element with its data.
package com.tencent.imsdk;

public class TIMFaceElem extends TIMElem {

    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Face;
    }
}
