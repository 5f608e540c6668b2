package com.mivaria.operate.anti;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.network.Request;

import org.json.JSONObject;

/**
 * Whether the logged-in player is an adult, as the server last said; adults skip the check.
 */
public final class AdultStatusProvider {

    public static final String ADULT_URL = "https://fcm.game.example/adult";
    private static boolean adult;

    private AdultStatusProvider() {
    }

    /** The listener gets the answer, or the last known status when there is none. */
    public static void fetch(AlListener<Boolean> listener) {
        Request.get().api(ADULT_URL)
                .params("gid", TheeOperate.getOptions().getGameId())
                .params("uid", OperateProvider.getInstance().getAccount().getLoginEntity().getUid())
                .params("access_token", OperateProvider.getInstance().getAccount().getLoginEntity().getToken())
                .execute(result -> {
                    JSONObject json = result.success() ? result.data().json() : null;
                    if (json != null && json.optInt("code", -1) == 0) {
                        adult = json.optJSONObject("result").optBoolean("adult");
                    }
                    listener.onFinished(new AlResult<>(result, adult));
                });
    }

    public static boolean isAdult() {
        return adult;
    }

    static void setAdult(boolean isAdult) {
        adult = isAdult;
    }
}
