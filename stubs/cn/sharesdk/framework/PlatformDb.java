/* Stand-in for MobTech ShareSDK (cn.sharesdk.framework), not served: what a platform knows of its signed-in user. */
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;

    PlatformDb() {
    }

    void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
