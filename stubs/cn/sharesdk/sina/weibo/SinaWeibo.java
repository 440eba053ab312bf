/* Stand-in for MobTech ShareSDK (cn.sharesdk.sina.weibo), not served: the platform's name. */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
