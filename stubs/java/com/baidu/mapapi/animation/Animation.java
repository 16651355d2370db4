// Stand-in for the Baidu Map SDK's marker Animation: its duration, repeat mode and listener. The
// stand-in Marker runs it: start at once, end after the duration.
package com.baidu.mapapi.animation;

public abstract class Animation {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }

    public enum RepeatMode {
        RESTART
    }

    private long duration;
    private RepeatMode repeatMode;
    private AnimationListener listener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public long getDuration() {
        return duration;
    }

    public AnimationListener getAnimationListener() {
        return listener;
    }
}
