/* Stand-in for MobTech ShareSDK (cn.sharesdk.wechat.friends), not served: the platform's name. */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
