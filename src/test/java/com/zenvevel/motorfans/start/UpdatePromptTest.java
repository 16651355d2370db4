/*
 * Checks the prompt the start-up version check shows when the stub server has released a newer
 * version. Each test sets the release, opens the main screen and waits for the NewVersionDialog
 * fragment. The check answers asynchronously, so every assertion comes after that wait. The prompt
 * is then driven like a user would: the update and close buttons, or the back key.
 */
package com.zenvevel.motorfans.start;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.server.MotorfansServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The version check on start offers a newer version; an optional one can be closed, a forced
 * one can't.
 */
public class UpdatePromptTest extends StartCase {

    /**
     * Polls the fragment manager until the prompt is added, then returns it.
     */
    static DialogFragment prompt(MainActivity main) {
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("NewVersionDialog") != null);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("NewVersionDialog");
    }

    @Test
    public void optionalUpdateCopiesTheLinkWithoutABrowserAndCloses() {
        // With "0" as the second argument the prompt here is closable.
        MotorfansServer.releaseVersion("9.1.0", "0");
        MainActivity main = open(MainActivity.class);
        DialogFragment dialog = prompt(main);
        View view = dialog.getView();
        assertEquals(str(R.string.setting_version, "9.1.0"), text(view, R.id.tv_version));
        // With no browser to open the link, the update button copies the download link and toasts.
        view.findViewById(R.id.tv_update).performClick();
        assertEquals(str(R.string.setting_apk_update_url_copy), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) AppDroid.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://download.example.invalid/app-release.apk",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        view.findViewById(R.id.iv_close).performClick();
        // The dismissal is posted, so the looper runs before the fragment counts as removed.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void forcedUpdateHasNoWayOut() {
        MotorfansServer.releaseVersion("9.2.0", "1");
        MainActivity main = open(MainActivity.class);
        DialogFragment dialog = prompt(main);
        // A forced prompt hides its close button.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.iv_close).getVisibility());
        Dialog window = dialog.getDialog();
        // A full back key press, down then up, must leave the dialog showing.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(window.isShowing());
    }
}
