/* Stand-in for Tencent UGCKit (com.tencent.qcloud.ugckit.basic), never published: the outcome of a kit task. */
package com.tencent.qcloud.ugckit.basic;

public class UGCKitResult {
    public int errorCode;
    public String descMsg;
}
