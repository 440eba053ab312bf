/* Stand-in for Tencent IM SDK (com.tencent.imsdk), not served: in-memory IM for this machine. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Profiles of IM users, kept in memory for as long as the process runs. */
public class TIMFriendshipManager {

    private static final String KEY_NICK = "Tag_Profile_IM_Nick";
    private static final String KEY_IMAGE = "Tag_Profile_IM_Image";
    private static final String KEY_ROLE = "Tag_Profile_IM_Role";

    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /**
     * The callback runs at once on the caller's thread, whereas the real SDK answers
     * asynchronously after a round trip to its server.
     */
    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        callBack.onSuccess(profile(user));
    }

    /** Changes the logged-in user's profile: keys Tag_Profile_IM_Nick, _Image and _Role. */
    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        Object role = profile.get(KEY_ROLE);
        int roleValue = 0;
        if (role != null) {
            try {
                roleValue = role instanceof Number ? ((Number) role).intValue() : Integer.parseInt(role.toString().trim());
            } catch (NumberFormatException e) {
                callBack.onError(TIMManager.ERR_INVALID_PARAMETERS, "role must be a number: " + role);
                return;
            }
        }
        synchronized (profiles) {
            TIMUserProfile self = profile(user);
            if (profile.containsKey(KEY_NICK)) {
                self.nickName = String.valueOf(profile.get(KEY_NICK));
            }
            if (profile.containsKey(KEY_IMAGE)) {
                self.faceUrl = String.valueOf(profile.get(KEY_IMAGE));
            }
            if (role != null) {
                self.role = roleValue;
            }
        }
        callBack.onSuccess();
    }

    /** Profiles of the given users (a user who never set one gets an empty profile). */
    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMUserProfile> result = new ArrayList<>();
        for (String identifier : identifiers) {
            result.add(profile(identifier));
        }
        callBack.onSuccess(result);
    }

    private TIMUserProfile profile(String identifier) {
        synchronized (profiles) {
            TIMUserProfile profile = profiles.get(identifier);
            if (profile == null) {
                profile = new TIMUserProfile(identifier);
                profiles.put(identifier, profile);
            }
            return profile;
        }
    }
}
