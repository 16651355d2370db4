/*
 * Drives the profile editor as a signed-in user: it opens the me tab, moves to the profile screen,
 * then changes sex, signature, region and avatar in turn. Each change is checked through a toast
 * and then through the screen or the app's cached user info. The steps share one profile activity
 * and depend on their order, since each edit starts only after the toast of the one before. The
 * static helpers feed this flow: pick answers the avatar picker's request with a chosen file path,
 * and find walks a view tree for a widget with exact text.
 */
package com.zenvevel.motorfans.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.user.my.MyProfileActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Edit my profile. */
public class ProfileTest extends MeTestCase {

    /**
     * A small PNG image decoded once from Base64; the avatar step writes these bytes to a cache
     * file so the picker returns a picture that exists.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    @Test
    public void editSexSignRegionAndAvatar() throws IOException {
        signIn("骑士小王");
        MainActivity main = meTab();
        click(main, R.id.v_edit);
        // the server's copy of the profile replaces the cached one before anything is edited
        MyProfileActivity[] opened = new MyProfileActivity[1];
        // The activity is caught in a one-element array because a lambda can only capture
        // effectively final locals.
        answeredInTurn(() -> opened[0] = next(main, MyProfileActivity.class));
        MyProfileActivity profile = opened[0];
        // This value, as loaded, is the baseline the sex step compares against.
        assertEquals("男", text(profile, R.id.tv_sex));

        // picking the sex already set sends nothing
        ShadowToast.reset();
        click(profile, R.id.v_sex);
        dialog(profile, "SexDelegate").getView().findViewById(R.id.tv_male).performClick();
        // The always-true condition only gives queued work a chance to run, so the null check
        // below sees any toast the click caused.
        waitFor(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
        click(profile, R.id.v_sex);
        dialog(profile, "SexDelegate").getView().findViewById(R.id.tv_female).performClick();
        // Choosing the other value does send a change, and the label follows it.
        waitForToast("修改成功");
        assertEquals("女", text(profile, R.id.tv_sex));

        ShadowToast.reset();
        click(profile, R.id.v_sign);
        View sign = dialog(profile, "SetSignDialog").getView();
        ((TextView) sign.findViewById(R.id.et_sign)).setText(" 川西小环线 ");
        // The entered text has spaces at both ends; the assertion expects them trimmed and reads
        // the result from the main activity's me tab, not from the profile screen.
        sign.findViewById(R.id.tv_complete).performClick();
        waitForToast("修改成功");
        assertEquals("川西小环线", text(main, R.id.tv_userSign));

        ShadowToast.reset();
        click(profile, R.id.v_area);
        // The region picker appears later, so the test waits until a view with text 确定 exists and
        // then clicks it without choosing, accepting whatever the picker starts on, which the
        // assertions expect to be 北京市.
        waitFor(() -> find(profile.getWindow().getDecorView(), "确定") != null);
        find(profile.getWindow().getDecorView(), "确定").performClick();
        waitForToast("修改成功");
        assertEquals("北京市", text(profile, R.id.tv_area));
        // The new province is checked in the app's cached user info as well as on screen.
        assertEquals("北京市", AppDroid.getInstance().getUserInfo().getResideprovince());

        // a picked file that is gone fails in compression; a real picture is uploaded
        Shadows.shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // gone.png is never created, so this path points at no file.
        pick(profile, new File(profile.getCacheDir(), "gone.png"));
        waitForToast("处理失败");
        // The decoded bytes are written before picking so the path points at a real file.
        File png = new File(profile.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(PNG);
        }
        pick(profile, png);
        waitForToast("修改成功");
        // Only the file name at the end of the stored image path is checked.
        assertTrue(AppDroid.getInstance().getUserInfo().getImg().endsWith("/head.png"));
    }

    /**
     * Answers the avatar tap as the picker would: it takes the intent the profile started for a
     * result, checks that it targets PhotoPickerActivity, and returns RESULT_OK with the file's
     * absolute path as the only entry of the SELECTED_PHOTOS list. Whether the file exists is not
     * checked here; that is left to the profile's own handling.
     */
    static void pick(Activity profile, File file) {
        click(profile, R.id.v_avatar);
        Intent picker = Shadows.shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        Shadows.shadowOf(profile).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
    }

    /**
     * Depth-first search from view for the first TextView whose text equals text exactly, visiting
     * children in index order; returns null when nothing matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
