package com.mivaria.operate.anti;

import com.mivaria.operate.support.AlResult;

/**
 * The heartbeat answers after which the check has nothing more to tell.
 */
public final class AgaStatus {

    private AgaStatus() {
    }

    /** True for a successful 100 (verified) and 200 (may play). */
    public static boolean isFinished(AlResult<?> result) {
        return result.success() && (result.code() == 100 || result.code() == 200);
    }
}
