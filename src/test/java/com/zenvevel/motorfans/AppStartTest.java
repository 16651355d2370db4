/*
 * Drives app start-up under Robolectric. It builds the launcher activity and advances the main
 * looper so the launcher starts the main activity. It then opens that activity from the started
 * intent and clicks through the bottom tabs. shoot renders a screen to a PNG only when the
 * motorfans.shots property names a directory; without the property it returns at once.
 */
package com.zenvevel.motorfans;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenvevel.motorfans.ui.BootstrapActivity;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.home.TabHomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher, then the main screen on its home tab. With -Dmotorfans.shots=DIR it
 * saves a picture of each screen it shows into DIR (the README's start command).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestCase {

    @Test
    public void launcherOpensMainActivityOnTheHomeTab() throws IOException {
        assertNotNull(AppDroid.getInstance());
        BootstrapActivity bootstrap = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        shoot(bootstrap, "1-bootstrap");
        // Advances the main looper's clock by three seconds so work the launcher posts with a
        // delay runs before its started intent is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(bootstrap).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(bootstrap.isFinishing());

        // Opens the main activity from the very intent the launcher started, so any extras it
        // carries arrive.
        MainActivity main = open(MainActivity.class, next);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home") instanceof TabHomeFragment);
        // An always-true condition returns at once, so this runs the main looper once more before
        // the shot.
        waitFor(() -> true);
        shoot(main, "2-home");
        String[] tabs = {"forum", "sos", "motor", "me"};
        int[] ids = {R.id.tab_forum, R.id.tab_sos, R.id.tab_motor, R.id.tab_me};
        for (int i = 0; i < tabs.length; i++) {
            click(main, ids[i]);
            waitFor(() -> true);
            // Shot numbers continue after the first two: index 0, forum, becomes 3-forum, and
            // index 3 becomes 6-me.
            shoot(main, (i + 3) + "-" + tabs[i]);
        }
    }

    static void shoot(Activity activity, String name) throws IOException {
        String dir = System.getProperty("motorfans.shots");
        if (dir == null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the decor view at a fixed 1080 by 1920, so every picture has that
        // size whatever the configured screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
