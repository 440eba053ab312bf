/* Stand-in for Tencent UGCKit (com.tencent.qcloud.ugckit.basic), never published: progress of a kit task. */
package com.tencent.qcloud.ugckit.basic;

public interface OnUpdateUIListener {
    void onUIProgress(float progress);

    void onUIComplete(int retCode, String descMsg);

    void onUICancel();
}
