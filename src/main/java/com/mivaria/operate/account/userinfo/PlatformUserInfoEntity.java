/*
 * Holds a platform user's nick, mobile, masked mobile and avatar. parse overwrites every field,
 * and a missing key becomes an empty string.
 */
package com.mivaria.operate.account.userinfo;

import org.json.JSONObject;

public class PlatformUserInfoEntity {

    private String nick = "";
    private String mobile = "";
    private String encryptMobile = "";
    private String avatar = "";

    public void parse(JSONObject json) {
        nick = json.optString("nick");
        mobile = json.optString("mobile");
        encryptMobile = json.optString("encrypt_mobile");
        avatar = json.optString("avatar");
    }

    public String getNick() {
        return nick;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEncryptMobile() {
        return encryptMobile;
    }

    public String getAvatar() {
        return avatar;
    }
}
