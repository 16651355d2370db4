// Stand-in for the Baidu Location SDK's LocationClient: there is no positioning device here, so the
// fix comes from the Java system property "motorfans.location", read at each fix, in the form
// "latitude,longitude,city" (e.g. "31.2304,121.4737,上海市"). While it is unset or unreadable every
// result is a failure (type 62) with no position. After start(), one result is delivered, another
// for each requestLocation(), and with a scan span of 1000 ms or more one every span until stop().
// Results arrive on the main thread.
package com.baidu.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    static final String LOCATION_PROPERTY = "motorfans.location";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private int foregroundId;
    private Notification foregroundNotification;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(locate);
    }

    /**
     * Asks for a result now; a request already waiting is not doubled.
     */
    public void requestLocation() {
        if (!started) {
            return;
        }
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void restart() {
        stop();
        start();
    }

    /**
     * Locating goes on as a foreground service, whose notification shows until disabled.
     */
    public void enableLocInForeground(int id, Notification notification) {
        foregroundId = id;
        foregroundNotification = notification;
        notificationManager().notify(id, notification);
    }

    public void disableLocInForeground(boolean removeNotification) {
        if (removeNotification && foregroundId != 0) {
            notificationManager().cancel(foregroundId);
        }
        foregroundId = 0;
        foregroundNotification = null;
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static BDLocation currentLocation() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value != null) {
            String[] parts = value.split(",", 3);
            if (parts.length >= 2) {
                try {
                    double latitude = Double.parseDouble(parts[0].trim());
                    double longitude = Double.parseDouble(parts[1].trim());
                    String city = parts.length == 3 ? parts[2].trim() : null;
                    return new BDLocation(BDLocation.TYPE_GPS_LOCATION, latitude, longitude, city);
                } catch (NumberFormatException e) {
                    // Falls through to a failed result.
                }
            }
        }
        return new BDLocation(BDLocation.TYPE_CRITERIA_EXCEPTION, 0, 0, null);
    }
}
