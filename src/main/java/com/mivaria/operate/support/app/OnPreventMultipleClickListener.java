package com.mivaria.operate.support.app;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a click coming within a short interval of the one before.
 */
public abstract class OnPreventMultipleClickListener implements View.OnClickListener {

    private static final long INTERVAL = 500L;
    private long lastClick = -INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick >= INTERVAL) {
            lastClick = now;
            OnPreventMultipleClick(v);
        }
    }

    public abstract void OnPreventMultipleClick(View v);
}
