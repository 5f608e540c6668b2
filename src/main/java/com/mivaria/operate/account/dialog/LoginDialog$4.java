package com.mivaria.operate.account.dialog;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaria.operate.provider.TimeMachine;
import com.mivaria.operate.support.Res;

class LoginDialog$4
extends TimeMachine.PeriodTask {
    public final LoginDialog val$dialog;
    public final TimeMachine val$machine;
    public final TextView val$tvAccountSend;
    public final EditText val$tvPhone;

    public LoginDialog$4(LoginDialog dialog, long l, EditText editText, TextView textView, TimeMachine timeMachine) {
        super(l);
        this.val$dialog = dialog;
        this.val$tvPhone = editText;
        this.val$tvAccountSend = textView;
        this.val$machine = timeMachine;
    }

    @Override
    public void onTick(boolean lastTick, long begin, long now, long startMillis) {
        // Code state is 0 when the countdown ends with an empty phone, 1 while counting and 2 when
        // it ends with a phone entered.
        int codeState = 0;
        // countdown finished: the code can be sent again
        if (now + 1L >= this.duration) {
            String phone = this.val$tvPhone.getText().toString().trim();
            boolean isEmpty = TextUtils.isEmpty(phone);
            this.val$tvAccountSend.setTextColor(Color.parseColor(isEmpty ? "#959595" : "#FF4F5B"));
            LoginDialog.setCodeState(this.val$dialog, isEmpty ? codeState : 2);
            this.val$tvAccountSend.setText(Res.string("thee_ope_account_code_send"));
            // The machine is stopped and this task removed, so no further ticks arrive.
            this.val$machine.stop();
            this.val$machine.removeTask(this);
        } else {
            if (now == 0L) {
                this.val$tvAccountSend.setTextColor(Color.parseColor("#959595"));
                // This 0 is overwritten by the 1 set below in the same tick.
                LoginDialog.setCodeState(this.val$dialog, 0);
            }
            this.val$tvAccountSend.setText(Res.getString(Res.string("thee_ope_account_code_interval"),
                    new Object[]{Long.valueOf(this.duration - now - 1L)}));
            LoginDialog.setCodeState(this.val$dialog, 1);
        }
    }
}
