/*
 * The constructor keeps the layout id and drops the title bar. onCreate then sets the layout and
 * calls initView, so subclasses look up their views there. Builder only holds title and button
 * data, which ActionDialog reads when it binds its views.
 */
package com.mivaria.operate.support.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

/**
 * The SDK's dialog on an Activity: it shows its layout and then lets initView() bind the views.
 */
public abstract class AbsDialog extends Dialog {

    protected int layoutRes;

    public AbsDialog(Activity activity, int layoutRes) {
        super(activity);
        this.layoutRes = layoutRes;
        // This makes getOwnerActivity() return the activity the dialog was built on.
        setOwnerActivity(activity);
        // A window feature must be requested before content is set, so this happens here, ahead of
        // setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set first because findViewById in initView finds nothing before it.
        setContentView(layoutRes);
        initView();
    }

    public void initView() {
    }

    /** The title and buttons of an ActionDialog. */
    public static class Builder {
        /**
         * Resource ids for the title and button texts. A title of 0 leaves the layout's own title
         * text unchanged.
         */
        int title;
        int positiveText;
        int negativeText;
        DialogInterface.OnClickListener positive;
        DialogInterface.OnClickListener negative;

        public Builder title(int title) {
            this.title = title;
            return this;
        }

        /**
         * In ActionDialog, a null listener hides its button and the text is ignored.
         */
        public Builder positiveButton(int text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positive = listener;
            return this;
        }

        public Builder negativeButton(int text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negative = listener;
            return this;
        }
    }
}
