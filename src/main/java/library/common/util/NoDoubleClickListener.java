package library.common.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops clicks that come within a second of the last accepted one.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
