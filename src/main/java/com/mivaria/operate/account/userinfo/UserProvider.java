package com.mivaria.operate.account.userinfo;

import com.mivaria.operate.account.dialog.LoginEntity;

import org.json.JSONObject;

/**
 * Holds the logged-in user; the entities are changed in place, so a reference always shows the
 * current user.
 */
public class UserProvider {

    private final LoginEntity loginEntity = new LoginEntity();
    private final UserInfoEntity userInfo = new UserInfoEntity();

    /** Stores the user of a login answer. */
    public void save(JSONObject user) {
        loginEntity.parse(user);
        userInfo.parse(user);
    }

    public void clear() {
        save(new JSONObject());
    }

    public LoginEntity getLoginEntity() {
        return loginEntity;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }
}
