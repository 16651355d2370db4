/*
 * Keeps one instance per process, created by init with the Application, and follows activities
 * through lifecycle callbacks. Each created activity is pushed onto a UIStateHelper and removed
 * when destroyed, and a count of started activities backs isInBackground. It also holds the
 * InnerDB that BaseDAO.getInstance reads, so setInnerDB has to run before the database is first
 * used.
 */
package library.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import library.common.framework.ui.activity.UIStateHelper;

/**
 * Process singleton holding the application, its activity stack and the database description.
 */
public class App {

    /**
     * volatile so that a thread calling getInstance sees the instance built in init.
     */
    private static volatile App sInstance;

    private final Application application;
    private final UIStateHelper uiStateHelper = new UIStateHelper();
    private volatile InnerDB innerDB;
    /**
     * Number of activities between onStart and onStop.
     */
    private int startedCount;

    private App(Application application) {
        this.application = application;
    }

    /**
     * Must be called first in Application.onCreate. Registers the lifecycle callbacks that keep
     * the activity stack and the started count.
     */
    public static void init(Application application) {
        synchronized (App.class) {
            // A second init with the same Application returns without registering the callbacks
            // again, so no activity is pushed twice. A different Application replaces the
            // instance.
            if (sInstance != null && sInstance.application == application) {
                return;
            }
            sInstance = new App(application);
        }
        // Captured in a local so the callbacks below stay bound to this instance even if a later
        // init replaces sInstance.
        final App app = sInstance;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                app.uiStateHelper.push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Locks the App object, the same monitor the synchronized isInBackground uses, so
                // counting and reading never interleave.
                synchronized (app) {
                    app.startedCount++;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                synchronized (app) {
                    // Kept from going below zero for a stop with no counted start, such as an
                    // activity started before the callbacks were registered.
                    if (app.startedCount > 0) {
                        app.startedCount--;
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                app.uiStateHelper.remove(activity);
            }
        });
    }

    public static App getInstance() {
        // Null until init has run.
        return sInstance;
    }

    public Application getApplication() {
        return application;
    }

    public Context getApplicationContext() {
        return application.getApplicationContext();
    }

    public UIStateHelper getUiStateHelper() {
        return uiStateHelper;
    }

    /**
     * True when no activity is started.
     */
    public synchronized boolean isInBackground() {
        // This is true before any activity starts and again after every started activity has
        // stopped.
        return startedCount == 0;
    }

    public void setInnerDB(InnerDB innerDB) {
        this.innerDB = innerDB;
    }

    public InnerDB getInnerDB() {
        return innerDB;
    }

    /**
     * The app's database: its schema, its upgrades and its version.
     */
    public interface InnerDB {
        void onDBCreate(SQLiteDatabase db);

        void onDBUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

        int getDataBaseVersion();
    }
}
