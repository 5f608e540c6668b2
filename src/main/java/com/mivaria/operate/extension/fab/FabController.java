/*
 * Puts a floating text button on the decor view of the game's Activity and shows it only while no
 * source blocks it. show builds the button and then calls refresh, block and unblock edit an
 * EnumSet of sources, and refresh maps an empty set to VISIBLE and any entry to GONE. A tap opens
 * the user center with source "fab" and the provider's shared userCenterCallback.
 */
package com.mivaria.operate.extension.fab;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaria.operate.action.OperateActionImpl;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.Res;

import java.util.EnumSet;
import java.util.Set;

/**
 * The floating button over the game that opens the user center; hidden while anything blocks it.
 */
public class FabController {

    public enum ShowSource {
        USER_CENTER
    }

    /**
     * Because this is a set, blocking the same source twice needs only one unblock to clear it.
     */
    private final Set<ShowSource> blocks = EnumSet.noneOf(ShowSource.class);
    private TextView button;

    public void show(Activity activity) {
        // A new button is built when none exists yet or the stored one belongs to another
        // Activity; otherwise only its visibility is refreshed.
        if (button == null || button.getContext() != activity) {
            button = new TextView(activity);
            button.setText(Res.string("thee_ope_fab_text"));
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(Color.parseColor("#FF4F5B"));
            button.setPadding(Res.dip2px(12), Res.dip2px(12), Res.dip2px(12), Res.dip2px(12));
            button.setOnClickListener(v -> OperateActionImpl.openUserCenter(activity, "fab", null,
                    OperateProvider.getInstance().userCenterCallback));
            ((ViewGroup) activity.getWindow().getDecorView()).addView(button, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        refresh();
    }

    public void block(ShowSource source) {
        blocks.add(source);
        refresh();
    }

    public void unblock(ShowSource source) {
        blocks.remove(source);
        refresh();
    }

    /** Hides the button, whatever blocks it. */
    public void forceShowHideFloatWindow(Activity activity) {
        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }

    private void refresh() {
        if (button != null) {
            button.setVisibility(blocks.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
