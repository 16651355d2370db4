/*
 * Checks that the SOS tab picks up an open rescue for either side. The responder joins by opening
 * the detail directly. Reopening the tab then starts the detail again for the same asker. The
 * asker's reopened tab shows the SOS card with one rider on the way, and the app stays in SOS
 * mode.
 */
package com.zenvevel.motorfans.sos;

import android.content.Intent;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.sos.sos.detail.SosDetailActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The SOS tab picks up an open rescue: the one I joined opens its detail, my own shows who is
 * coming.
 */
public class SosResumeTest extends SosCase {

    @Test
    public void theSosTabResumesJoinedAndOwnRescues() {
        SosRespondTest.askForHelp();
        Sos.at(23.13, 113.33);
        signIn("山城车友");
        // Opens the detail straight from the extras it reads, the asker's userId and name, without
        // going through the map.
        SosDetailActivity detail = open(SosDetailActivity.class, new Intent()
                .putExtra("userId", "1").putExtra("userName", "骑士小王"));
        waitFor(() -> Sos.shown(detail, R.id.v_rescue));
        click(detail, R.id.v_rescue);
        waitFor(() -> Sos.shown(detail, R.id.v_opt));

        MainActivity responder = Sos.sosTab();
        Intent[] next = new Intent[1];
        // The tab may start other activities first, so each started intent is drained and kept
        // only if it targets SosDetailActivity. The one-slot array lets the lambda store that
        // intent.
        waitFor(() -> {
            Intent started = Shadows.shadowOf(responder).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(SosDetailActivity.class.getName())) {
                next[0] = started;
            }
            return next[0] != null;
        });
        assertEquals("1", next[0].getStringExtra("userId"));

        Sos.at(23.125, 113.32);
        signIn("骑士小王");
        MainActivity asker = Sos.sosTab();
        // Both the card and the nearby panel must show before the counts are read.
        waitFor(() -> Sos.shown(asker, R.id.v_sosInfo) && Sos.shown(asker, R.id.v_nearby));
        View root = asker.getWindow().getDecorView();
        assertEquals("1名", text(root, R.id.tv_moyouAmount));
        assertEquals("摩友正在赶来", text(root, R.id.tv_moyouStatus));
        assertTrue(AppDroid.getInstance().isSosMode());
    }
}
