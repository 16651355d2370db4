/*
 * Takes the asking rider through the SOS form. Sending before any place is found only toasts. The
 * address then fills with the position's coordinates, the range dialog sets and marks a range, and
 * a result from the address picker replaces the place. Sending shows the info card and turns on
 * SOS mode, and cancel or complete turns it off again. An SOS left open is found again when the
 * tab reopens, and a missing fix centres the map on a fallback point.
 */
package com.zenvevel.motorfans.sos;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.sos.sos.condition.SosAddressActivity;
import com.zenvevel.motorfans.ui.sos.sos.condition.SosDistanceDialog;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Sending an SOS and closing it, as the rider who needs help.
 */
public class SosRequestTest extends SosCase {

    /**
     * Finds the range dialog by its tag and returns one of its views. This only works after
     * v_distance has opened the dialog; before that, findFragmentByTag has nothing to return.
     */
    static View dialogView(MainActivity main, int id) {
        SosDistanceDialog dialog = (SosDistanceDialog) main.getSupportFragmentManager().findFragmentByTag("SosDistanceDialog");
        return dialog.getDialog().findViewById(id);
    }

    @Test
    public void sendAnSos() {
        Sos.at(23.13, 113.33);
        signIn("山城车友");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_sos).performClick();
        // send before the place is found
        Sos.runUntil(() -> main.findViewById(R.id.tv_requestSos) != null);
        // The request icon already has its drawable before any place is known.
        assertNotNull(((ImageView) main.findViewById(R.id.iv_request)).getDrawable());
        main.findViewById(R.id.iv_request).performClick();
        main.findViewById(R.id.tv_requestSos).performClick();
        // With no address yet, sending stops at this toast and no SOS goes out.
        assertEquals("请先选择求救位置", ShadowToast.getTextOfLatestToast());
        View root = main.getWindow().getDecorView();
        // Once the fix arrives, the address reads as the coordinates printed to six decimals.
        waitFor(() -> text(root, R.id.tv_address).equals("23.130000,113.330000"));

        click(main, R.id.v_distance);
        // Choosing twenty closes the dialog and the form's range reads "20KM".
        dialogView(main, R.id.tv_twenty).performClick();
        waitFor(() -> true);
        assertEquals("20KM", text(root, R.id.tv_distance));

        click(main, R.id.v_address);
        // The address picker is started for a result. The position moves to 23.14,113.32 before
        // the picker opens, and the picker then lists exactly those coordinates.
        ShadowActivity.IntentForResult next = Shadows.shadowOf(main).getNextStartedActivityForResult();
        Sos.at(23.14, 113.32);
        SosAddressActivity address = open(SosAddressActivity.class, new Intent(next.intent));
        waitFor(() -> Sos.shown(address, R.id.tv_confirm));
        assertEquals("23.140000,113.320000", text(address.getWindow().getDecorView(), R.id.tv_poiName));
        click(address, R.id.tv_confirm);
        // The picker's result has to be delivered explicitly, after which the form shows the
        // picked place.
        Shadows.shadowOf(main).receiveResult(next.intent, Shadows.shadowOf(address).getResultCode(),
                Shadows.shadowOf(address).getResultIntent());
        assertEquals("23.140000,113.320000", text(root, R.id.tv_address));

        type(main, R.id.et_remark, "爆胎了");
        click(main, R.id.tv_requestSos);
        waitFor(() -> Sos.shown(main, R.id.v_sosInfo));
        // The info card repeats the range, place and remark sent, while the waiting view shows and
        // the app enters SOS mode.
        assertEquals("20KM", text(root, R.id.tv_distanceSos));
        assertEquals("23.140000,113.320000", text(root, R.id.tv_locationSos));
        assertEquals("爆胎了", text(root, R.id.tv_remarkSos));
        assertTrue(Sos.shown(main, R.id.v_waitingSos));
        assertTrue(AppDroid.getInstance().isSosMode());

        // Cancelling brings back the request button, hides the card and leaves SOS mode.
        click(main, R.id.tv_cancel);
        waitFor(() -> Sos.shown(main, R.id.iv_request));
        assertFalse(Sos.shown(main, R.id.v_sosInfo));
        assertFalse(AppDroid.getInstance().isSosMode());
    }

    @Test
    public void theRangeDialogMarksTheChosenRange() {
        Sos.at(23.13, 113.33);
        signIn("山城车友");
        MainActivity main = Sos.sosTab();
        click(main, R.id.iv_request);
        // The chosen range is marked in c_2873FF. Ten is marked before any choice; after thirty is
        // picked, thirty takes the colour and ten returns to c_333333.
        int blue = ContextCompat.getColor(main, R.color.c_2873FF);
        click(main, R.id.v_distance);
        assertEquals(blue, ((TextView) dialogView(main, R.id.tv_ten)).getCurrentTextColor());
        dialogView(main, R.id.tv_thirty).performClick();
        waitFor(() -> true);
        click(main, R.id.v_distance);
        assertEquals(blue, ((TextView) dialogView(main, R.id.tv_thirty)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(main, R.color.c_333333),
                ((TextView) dialogView(main, R.id.tv_ten)).getCurrentTextColor());
    }

    @Test
    public void myOpenSosComesBackAndIsCompleted() {
        Sos.at(23.13, 113.33);
        signIn("山城车友");
        MainActivity first = Sos.sosTab();
        waitFor(() -> Sos.shown(first, R.id.v_nearby));
        click(first, R.id.iv_request);
        click(first, R.id.tv_requestSos);
        waitFor(() -> Sos.shown(first, R.id.v_sosInfo));

        // the app opened again finds the open SOS
        MainActivity main = Sos.sosTab();
        waitFor(() -> Sos.shown(main, R.id.v_sosInfo));
        // Sent without choosing a range, the SOS carries the default of ten, shown as "10KM".
        assertEquals("10KM", text(main.getWindow().getDecorView(), R.id.tv_distanceSos));
        // Completing ends the SOS just as cancel does.
        click(main, R.id.tv_complete);
        waitFor(() -> Sos.shown(main, R.id.iv_request));
        assertFalse(Sos.shown(main, R.id.v_sosInfo));
        assertFalse(AppDroid.getInstance().isSosMode());
    }

    @Test
    public void withoutAFixTheMapCentresOnBeijing() {
        // A position of 0,0 with the location property cleared leaves no fix, so the address shows
        // the fallback centre, printed to six decimals like any fix.
        Sos.at(0, 0);
        System.clearProperty("motorfans.location");
        MainActivity main = Sos.sosTab();
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.tv_address).equals("39.916670,116.416670"));
    }
}
