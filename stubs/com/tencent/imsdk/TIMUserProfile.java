/* Stand-in for Tencent IM SDK (com.tencent.imsdk), not served: in-memory IM for this machine. */
package com.tencent.imsdk;

/** A user's IM profile: nickname, avatar url and role (the app keeps its own user id in the role). */
public class TIMUserProfile {

    private final String identifier;
    String nickName = "";
    String faceUrl = "";
    int role;

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getRole() {
        return role;
    }
}
