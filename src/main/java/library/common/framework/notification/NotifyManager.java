/*
 * Wraps NotificationManagerCompat for the application context. It creates channels from a
 * ChannelEntity on API 26 and up, and gives builders preset with a channel, small icon and colour.
 * It posts and cancels notifications by id and opens the system settings where the user can enable
 * them. On API 26 and up, a channel must be created before notifications posted on it can show.
 */
package library.common.framework.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Channels, building, posting and cancelling of notifications.
 */
public class NotifyManager {

    private final Context context;
    private final NotificationManagerCompat managerCompat;

    public NotifyManager(Context context) {
        // The application context is kept so this manager does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.managerCompat = NotificationManagerCompat.from(this.context);
    }

    /**
     * Creates the channel on API 26 and above; does nothing below.
     */
    public void createNotificationChannel(ChannelEntity entity) {
        // Channels do not exist below API 26, and NotificationCompat ignores the channel id there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Creating a channel whose id already exists keeps most settings of the existing channel,
        // such as its sound and vibration.
        NotificationChannel channel = new NotificationChannel(entity.getId(), entity.getName(), entity.getImportance());
        if (entity.getSound() != null) {
            channel.setSound(entity.getSound(), new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
        }
        if (entity.getVibratePattern() != null) {
            channel.enableVibration(true);
            channel.setVibrationPattern(entity.getVibratePattern());
        }
        manager.createNotificationChannel(channel);
    }

    public NotificationCompat.Builder getDefaultBuilder(String channelId, int smallIcon, int color) {
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setColor(color);
    }

    /**
     * Posting with an id that is already showing replaces that notification; cancelNotify removes
     * it by the same id.
     */
    public void notifyNotify(int id, Notification notification) {
        managerCompat.notify(id, notification);
    }

    public void cancelNotify(int id) {
        managerCompat.cancel(id);
    }

    public void cancelAll() {
        managerCompat.cancelAll();
    }

    /**
     * Reflects the user's app-wide switch, which can be off even when channels exist.
     */
    public boolean areNotificationsEnabled() {
        return managerCompat.areNotificationsEnabled();
    }

    /**
     * Opens the app's notification settings, or its details page below API 26.
     */
    public void gotoNotificationSetting(Activity activity) {
        Intent intent;
        // API 26 and up open the app's notification page through the package extra; older versions
        // open the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}
