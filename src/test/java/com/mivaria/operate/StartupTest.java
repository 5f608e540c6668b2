/*
 * Checks what the shared setup leaves behind: after init the provider holds the anti-addiction
 * secret, a retry limit of 2 and the vending package from the served config, and the login dialog
 * is showing as the latest dialog.
 */
package com.mivaria.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaria.operate.account.dialog.LoginDialog;
import com.mivaria.operate.provider.OperateProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartupTest extends SdkTest {

    @Test
    public void initHoldsServedConfigAndShowsLogin() {
        assertEquals("s3cret", OperateProvider.getInstance().getConfig().anti.secret);
        assertEquals(2, OperateProvider.getInstance().getConfig().anti.retryLimit);
        assertEquals("com.ssbq.vending", OperateProvider.getInstance().getConfig().vendingPackage);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
