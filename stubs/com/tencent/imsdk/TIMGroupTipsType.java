/* Stand-in for Tencent IM SDK (com.tencent.imsdk), not served: in-memory IM for this machine. */
package com.tencent.imsdk;

/** Kind of a group tips element. */
public enum TIMGroupTipsType {
    Join,
    Quit,
    Kick,
    SetAdmin,
    CancelAdmin,
    ModifyGroupInfo,
    ModifyMemberInfo
}
