/*
 * Tests the settings page and the pages it opens. The tests flip the SOS switch there and back,
 * check the update toast, and open the about page and the privacy text. Other tests clear a cache
 * file only after a confirm dialog, and send feedback only once its text is filled. sosIcon tells
 * the switch's state by the resource id its icon was created from, and confirm taps the confirm
 * button of the dialog tagged "ConfirmDialog".
 */
package com.zenvevel.motorfans.setting;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.AppTestCase;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.setting.SettingActivity;
import com.zenvevel.motorfans.ui.setting.about.AboutActivity;
import com.zenvevel.motorfans.ui.setting.agreement_and_privacy.LocalTextActivity;
import com.zenvevel.motorfans.ui.setting.feedback.FeedbackActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The settings page, clearing the cache, feedback, about and the local texts.
 */
public class SettingsTest extends AppTestCase {

    /**
     * Formats a string resource with arguments, for example setting_about_version with "1.1.8".
     */
    static String str(int id, Object... args) {
        return AppDroid.getInstance().getString(id, args);
    }

    static int sosIcon(SettingActivity setting) {
        ImageView icon = setting.findViewById(R.id.v_openSos);
        // Comparing the drawable's source resource id detects a changed icon without comparing
        // pixels.
        return Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    static void confirm(FragmentActivity activity) {
        // The dialog must already be showing under this tag, otherwise the lookup is null and this
        // throws.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        dialog.getDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> true);
    }

    @Test
    public void settingsFlipTheSosSwitchCheckTheVersionAndOpenAboutAndTheTexts() {
        signIn("骑士小王");
        SettingActivity setting = open(SettingActivity.class);
        // The switch is tapped only after the SOS row shows.
        waitFor(() -> setting.findViewById(R.id.v_sos).isShown());
        int before = sosIcon(setting);
        click(setting, R.id.v_openSos);
        // The first tap must change the icon, and the second must restore the one recorded before.
        waitFor(() -> sosIcon(setting) != before);
        click(setting, R.id.v_openSos);
        waitFor(() -> sosIcon(setting) == before);

        click(setting, R.id.v_checkUpdate);
        waitForToast(str(R.string.setting_current_newest_version));

        click(setting, R.id.v_about);
        // The about page's intent is taken from the started activities and opened here, so its
        // version label can be read.
        Intent about = Shadows.shadowOf(setting).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(str(R.string.setting_about_version, "1.1.8"),
                text(open(AboutActivity.class, about).getWindow().getDecorView(), R.id.tv_versionName));

        click(setting, R.id.mLlPrivacyPolicy);
        Intent privacy = Shadows.shadowOf(setting).getNextStartedActivity();
        assertEquals(LocalTextActivity.class.getName(), privacy.getComponent().getClassName());
        LocalTextActivity text = open(LocalTextActivity.class, privacy);
        assertTrue(text(text.getWindow().getDecorView(), R.id.mTvContainer).contains("隐私"));
    }

    @Test
    public void clearingTheCacheAsksFirstThenShowsTheSizeLeft() throws IOException {
        // Writes a 4096-byte file into the cache directory, so the size label reads in K.
        File cached = new File(AppDroid.getInstance().getCacheDir(), "image.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity setting = open(SettingActivity.class);
        assertTrue(text(setting.getWindow().getDecorView(), R.id.tv_cacheSize).endsWith("K"));
        click(setting, R.id.v_clearCache);
        // The tap only asks; the file must survive until the dialog is confirmed.
        assertTrue(cached.exists());
        confirm(setting);
        waitForToast(str(R.string.setting_clear_cache_success));
        assertFalse(cached.exists());
        // After clearing, the size label must read "0B".
        assertEquals("0B", text(setting.getWindow().getDecorView(), R.id.tv_cacheSize));
    }

    @Test
    public void feedbackNeedsItsTextThenIsSent() {
        signIn("山城车友");
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // Contact filled but content empty, so the first submit must show the hint toast and send
        // nothing. Once content is added, the submit must succeed and close the page.
        type(feedback, R.id.et_contact, "13800000002");
        click(feedback, R.id.tv_submit);
        waitForToast(str(R.string.setting_feedback_hint));
        type(feedback, R.id.et_content, "地图页希望能显示维修点电话");
        click(feedback, R.id.tv_submit);
        waitForToast(str(R.string.setting_feedback_success));
        assertTrue(feedback.isFinishing());
    }
}
