/* Stand-in for MobTech ShareSDK (cn.sharesdk.tencent.qq), not served: the platform's name. */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
