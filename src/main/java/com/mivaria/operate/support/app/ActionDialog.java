package com.mivaria.operate.support.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.mivaria.operate.support.Res;

/**
 * A dialog with a title, a content view and up to two buttons, as its Builder gives them.
 */
public class ActionDialog extends AbsDialog {

    protected final Builder builder;

    public ActionDialog(Activity activity, Builder builder) {
        this(activity, builder, Res.layout("thee_ope_action_dialog"));
    }

    protected ActionDialog(Activity activity, Builder builder, int layoutRes) {
        super(activity, layoutRes);
        this.builder = builder;
    }

    @Override
    public void initView() {
        TextView title = findViewById(Res.id("thee_ope_dialog_title"));
        if (builder.title != 0) {
            title.setText(builder.title);
        }
        bindButton(Res.id("thee_ope_dialog_positive"), builder.positiveText, builder.positive, DialogInterface.BUTTON_POSITIVE);
        bindButton(Res.id("thee_ope_dialog_negative"), builder.negativeText, builder.negative, DialogInterface.BUTTON_NEGATIVE);
        setContent();
    }

    private void bindButton(int id, int text, DialogInterface.OnClickListener listener, int which) {
        TextView button = findViewById(id);
        if (listener == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new OnPreventMultipleClickListener() {
            @Override
            public void OnPreventMultipleClick(View v) {
                listener.onClick(ActionDialog.this, which);
            }
        });
    }

    /** Fills the content view; it stays empty unless a dialog overrides this. */
    public void setContent() {
    }

    /** Where a dialog closes on a broadcast, it registers its receiver here. */
    public void registerCloseReceiver() {
    }
}
