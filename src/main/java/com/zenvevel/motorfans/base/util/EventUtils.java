/*
 * Keeps a process-wide list of receivers and delivers each posted event to them on the main
 * thread. register and unregister change the list under its lock; postMessage queues a task on the
 * main looper that snapshots the live receivers and calls each one that is still registered and is
 * a LogicCallback.
 */
package com.zenvevel.motorfans.base.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import library.common.framework.logic.LogicCallback;

/**
 * App-wide broadcasts. A posted event reaches every registered receiver on the main thread as a
 * Message (what = event id, obj = payload) through LogicCallback.call. Receivers are held
 * weakly; nothing is kept for receivers that register later.
 */
public class EventUtils {

    /**
     * Guarded by its own monitor; entries whose receiver has been garbage-collected are removed
     * only during unregister.
     */
    private static final List<WeakReference<Object>> RECEIVERS = new ArrayList<>();

    public static void register(Object receiver) {
        if (receiver == null) {
            return;
        }
        synchronized (RECEIVERS) {
            // A duplicate registration is ignored, so a receiver gets each event once.
            if (!isRegistered(receiver)) {
                RECEIVERS.add(new WeakReference<>(receiver));
            }
        }
    }

    public static void unregister(Object receiver) {
        synchronized (RECEIVERS) {
            Iterator<WeakReference<Object>> it = RECEIVERS.iterator();
            while (it.hasNext()) {
                Object o = it.next().get();
                // Entries whose receiver was collected are dropped during the same scan.
                if (o == null || o == receiver) {
                    it.remove();
                }
            }
        }
    }

    public static void postMessage(int what) {
        postMessage(what, null);
    }

    /**
     * May be called from any thread.
     */
    public static void postMessage(final int what, final Object obj) {
        // Delivery is always deferred to a later main-looper pass, even when called on the main
        // thread, so postMessage returns before any receiver runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A snapshot is taken so receivers can register or unregister during delivery
                // without a ConcurrentModificationException; its strong references keep receivers
                // alive for this pass.
                List<Object> snapshot = new ArrayList<>();
                synchronized (RECEIVERS) {
                    for (WeakReference<Object> ref : RECEIVERS) {
                        Object o = ref.get();
                        if (o != null) {
                            snapshot.add(o);
                        }
                    }
                }
                for (Object receiver : snapshot) {
                    boolean registered;
                    // Checked again for each receiver, so one that an earlier receiver
                    // unregistered in the same pass is skipped.
                    synchronized (RECEIVERS) {
                        registered = isRegistered(receiver);
                    }
                    // A registered object that is not a LogicCallback stays in the list but never
                    // receives anything.
                    if (registered && receiver instanceof LogicCallback) {
                        // Each receiver gets its own Message, so one receiver changing it cannot
                        // affect the next.
                        Message msg = Message.obtain();
                        msg.what = what;
                        msg.obj = obj;
                        ((LogicCallback) receiver).call(msg);
                    }
                }
            }
        });
    }

    private static boolean isRegistered(Object receiver) {
        for (WeakReference<Object> ref : RECEIVERS) {
            if (ref.get() == receiver) {
                return true;
            }
        }
        return false;
    }
}
