/*
 * Dialog button handler that dismisses the clicked dialog and does nothing else; the button index
 * is ignored.
 */
package com.mivaria.operate.action;

import android.content.DialogInterface;

class DismissOnClickListenerCancel implements DialogInterface.OnClickListener {

    public DismissOnClickListenerCancel() {
        super();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
