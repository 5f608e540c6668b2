/*
 * No-op result listener that VendingAppAction.startForResult substitutes when the caller passes
 * null, so failure results have nowhere to go.
 */
package com.mivaria.operate.action;

import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;

class EmptyFinishListener implements AlListener<Void> {

    /** Reference to the enclosing VendingAppAction. */
    private final VendingAppAction action;

    EmptyFinishListener(VendingAppAction action) {
        this.action = action;
    }

    @Override
    public void onFinished(AlResult<Void> result) {
    }

}
