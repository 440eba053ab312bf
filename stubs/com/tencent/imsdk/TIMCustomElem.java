/* Stand-in for Tencent IM SDK (com.tencent.imsdk), not served: in-memory IM for this machine. */
package com.tencent.imsdk;

/** An app-defined message part: raw data (the app puts JSON in it). */
public class TIMCustomElem extends TIMElem {

    private byte[] data = new byte[0];
    private String desc = "";

    public TIMCustomElem() {
        type = TIMElemType.Custom;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
