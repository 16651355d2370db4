/*
 * Holds what NotifyManager.createNotificationChannel needs to build a channel: a fixed id, name
 * and importance, plus an optional sound and vibration pattern.
 */
package library.common.framework.notification;

import android.net.Uri;

/**
 * Description of a notification channel.
 */
public class ChannelEntity {

    private final String id;
    private final String name;
    private final int importance;
    /**
     * Optional: NotifyManager sets the sound or the vibration only when the value is not null.
     */
    private Uri sound;
    private long[] vibratePattern;

    public ChannelEntity(String id, String name, int importance) {
        this.id = id;
        this.name = name;
        this.importance = importance;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getImportance() {
        return importance;
    }

    public Uri getSound() {
        return sound;
    }

    public void setSound(Uri sound) {
        this.sound = sound;
    }

    public long[] getVibratePattern() {
        return vibratePattern;
    }

    /**
     * The array is stored as given, not copied, so later changes to it show up here.
     */
    public void setVibratePattern(long[] vibratePattern) {
        this.vibratePattern = vibratePattern;
    }
}
