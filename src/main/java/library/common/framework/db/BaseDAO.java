/*
 * Wraps one SQLiteOpenHelper on the file app_common.db, whose version, creation and upgrades come
 * from the InnerDB installed on App. getInstance hands out a shared instance and rebuilds it
 * whenever App or its InnerDB changes. Each of query, insert, update and delete opens the database
 * through that helper and passes its arguments straight to SQLiteDatabase.
 */
package library.common.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import library.common.App;

/**
 * Access to the app's SQLite database, described by App.InnerDB.
 */
public class BaseDAO {

    static final String DATABASE_NAME = "app_common.db";

    /**
     * Read and replaced only inside the class-locked getInstance.
     */
    private static BaseDAO sInstance;

    private final App app;
    private final App.InnerDB innerDB;
    private final SQLiteOpenHelper helper;

    private BaseDAO(App app, final App.InnerDB innerDB) {
        this.app = app;
        this.innerDB = innerDB;
        Context context = app.getApplicationContext();
        // The helper opens the file only on the first getReadableDatabase or getWritableDatabase
        // call. At that point onCreate runs for a new file, and onUpgrade runs when the stored
        // version is lower than getDataBaseVersion.
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, innerDB.getDataBaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                innerDB.onDBCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                innerDB.onDBUpgrade(db, oldVersion, newVersion);
            }
        };
    }

    /**
     * Opened lazily from App's InnerDB; a new App or InnerDB gets a new helper.
     */
    public static synchronized BaseDAO getInstance() {
        App app = App.getInstance();
        App.InnerDB innerDB = app.getInnerDB();
        // Compared by identity, so a new App from init or a new InnerDB from setInnerDB gets a
        // fresh helper.
        if (sInstance == null || sInstance.app != app || sInstance.innerDB != innerDB) {
            if (sInstance != null) {
                // The old helper is closed first so that its open connection is not left behind.
                sInstance.helper.close();
            }
            sInstance = new BaseDAO(app, innerDB);
        }
        return sInstance;
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return helper.getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public long insert(String table, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails. Empty values also fail, because no
        // nullColumnHack is given.
        return helper.getWritableDatabase().insert(table, null, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // update and delete return the number of rows they affected.
        return helper.getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return helper.getWritableDatabase().delete(table, whereClause, whereArgs);
    }
}
