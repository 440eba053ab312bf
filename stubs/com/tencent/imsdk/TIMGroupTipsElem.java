/* Stand-in for Tencent IM SDK (com.tencent.imsdk), not served: in-memory IM for this machine. */
package com.tencent.imsdk;

/** A group notice (someone joined, quit, ...), sent by the IM service into a group conversation. */
public class TIMGroupTipsElem extends TIMElem {

    private final TIMGroupTipsType tipsType;
    private final String groupId;

    public TIMGroupTipsElem(TIMGroupTipsType tipsType, String groupId) {
        type = TIMElemType.GroupTips;
        this.tipsType = tipsType;
        this.groupId = groupId;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public String getGroupId() {
        return groupId;
    }
}
