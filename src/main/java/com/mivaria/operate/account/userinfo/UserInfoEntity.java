package com.mivaria.operate.account.userinfo;

import org.json.JSONObject;

/**
 * A platform user with the account name it logs in with.
 */
public class UserInfoEntity extends PlatformUserInfoEntity {

    private String account = "";

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        account = json.optString("account");
    }

    public String getAccount() {
        return account;
    }
}
