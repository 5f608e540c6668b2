/*
 * Dialog button handler that closes whichever dialog sent the click, whatever the button index.
 */
package com.mivaria.operate.action;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {

    public DismissOnClickListener() {
        super();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
