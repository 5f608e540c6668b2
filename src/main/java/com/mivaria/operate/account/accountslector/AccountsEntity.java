package com.mivaria.operate.account.accountslector;

import com.mivaria.operate.account.userinfo.UserInfoEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts the logged-in player can switch to; one may be marked as the default.
 */
public class AccountsEntity {

    public final List<UserInfoEntity> accounts = new ArrayList<>();
    private UserInfoEntity defaultAccount;

    public void parse(JSONObject json) {
        JSONArray array = json == null ? null : json.optJSONArray("accounts");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            UserInfoEntity account = new UserInfoEntity();
            account.parse(item);
            accounts.add(account);
            if (item.optBoolean("default")) {
                defaultAccount = account;
            }
        }
    }

    /** The default account, or null when none is marked. */
    public UserInfoEntity containDefaultAccountEntity() {
        return defaultAccount;
    }
}
