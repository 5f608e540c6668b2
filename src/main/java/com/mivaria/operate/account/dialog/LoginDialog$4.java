package com.mivaria.operate.account.dialog;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaria.operate.provider.TimeMachine;
import com.mivaria.operate.support.Res;

/**
 * Periodic countdown task behind the send-code button. On each tick it updates the button's label,
 * colour and the dialog's code state. On the final tick it stops the shared TimeMachine and
 * removes itself.
 */
class LoginDialog$4
extends TimeMachine.PeriodTask {
    public final LoginDialog dialog;
    public final TimeMachine machine;
    public final TextView tvAccountSend;
    public final EditText tfPhone;

    public LoginDialog$4(LoginDialog dialog, long duration, EditText tfPhone, TextView tvAccountSend, TimeMachine machine) {
        super(duration);
        this.dialog = dialog;
        this.tfPhone = tfPhone;
        this.tvAccountSend = tvAccountSend;
        this.machine = machine;
    }

    @Override
    public void onTick(boolean lastTick, long begin, long now, long startMillis) {
        // Code state is 0 when the countdown ends with an empty phone, 1 while counting and 2 when
        // it ends with a phone entered.
        // countdown finished: the code can be sent again
        if (now + 1L >= this.duration) {
            String phone = this.tfPhone.getText().toString().trim();
            boolean isEmpty = TextUtils.isEmpty(phone);
            this.tvAccountSend.setTextColor(Color.parseColor(isEmpty ? "#959595" : "#FF4F5B"));
            LoginDialog.setCodeState(this.dialog, isEmpty ? 0 : 2);
            this.tvAccountSend.setText(Res.string("thee_ope_account_code_send"));
            // Stopping the machine and then removing this task means no further ticks can reach
            // it.
            this.machine.stop();
            this.machine.removeTask(this);
        } else {
            // The first tick resets the colour to grey before the countdown label appears.
            if (now == 0L) {
                this.tvAccountSend.setTextColor(Color.parseColor("#959595"));
                LoginDialog.setCodeState(this.dialog, 0);
            }
            // The remaining count is duration - now - 1, so the label reaches 1 on the tick before
            // the countdown ends.
            this.tvAccountSend.setText(Res.getString(Res.string("thee_ope_account_code_interval"),
                    this.duration - now - 1L));
            LoginDialog.setCodeState(this.dialog, 1);
        }
    }
}
