package cn.szx.simplescanner.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Stand-in for simplescanner's BeepManager: a short beep and, when the app may vibrate, a short
 * vibration after a successful scan.
 */
public class BeepManager {

    private final Activity activity;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public void playBeepSoundAndVibrate() {
        try {
            final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tone.release();
                }
            }, 300);
        } catch (RuntimeException e) {
            // No audio output available: the scan goes on silently.
        }
        if (activity.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200);
            }
        }
    }
}
