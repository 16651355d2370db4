/*
 * Checks the app_common.db schema reached through BaseDAO and the history helpers, both for a
 * fresh database and for files built by hand at versions 1 and 2. oldDatabase writes an untyped
 * search_history table, the forum history table and one row, and then stamps the version, so the
 * helpers' next access works on that older schema. count counts the rows of any table through
 * BaseDAO.
 */
package com.zenvevel.motorfans.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.AppTestRunner;
import com.zenvevel.motorfans.logic.history.ForumHistoryDBHelper;
import com.zenvevel.motorfans.logic.history.PkHistoryDBHelper;
import com.zenvevel.motorfans.logic.history.SearchHistoryDBHelper;
import com.zenvevel.motorfans.logic.history.SearchHistoryDBHelper.SearchHistoryType;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import library.common.framework.db.BaseDAO;

import static org.junit.Assert.assertEquals;

/**
 * AppDroid's database, through the InnerDB it hands to BaseDAO: created at version 3, and
 * upgraded from the version 1 and 2 schemas.
 */
@RunWith(AppTestRunner.class)
public class DatabaseTest {

    /**
     * The legacy search_history has only keywords and datetime. Its single row must survive the
     * upgrade as ALL-type history.
     */
    static SQLiteDatabase oldDatabase(int version) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                AppDroid.getInstance().getDatabasePath("app_common.db"), null);
        db.execSQL("CREATE TABLE search_history(keywords TEXT,datetime TEXT)");
        db.execSQL(ForumHistoryDBHelper.TABLE_CREATE_SQL);
        db.execSQL("INSERT INTO search_history VALUES(?, ?)", new Object[]{"头盔", "1"});
        db.setVersion(version);
        return db;
    }

    /**
     * The cursor is closed before returning so no count leaves it open; a null where counts every
     * row.
     */
    static int count(String table, String where, String... args) {
        Cursor cursor = BaseDAO.getInstance().query(table, null, where, args, null, null, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void aNewDatabaseHoldsTheThreeTablesAtVersionThree() {
        // Saving a MOTOR entry and then finding none under ALL shows that the types are kept
        // apart.
        new SearchHistoryDBHelper(SearchHistoryType.MOTOR).save("FC150");
        assertEquals(Arrays.asList("FC150"), new SearchHistoryDBHelper(SearchHistoryType.MOTOR).queryAll());
        assertEquals(0, new SearchHistoryDBHelper(SearchHistoryType.ALL).queryAll().size());
        assertEquals(0, count(ForumHistoryDBHelper.TABLE_NAME, null));
        assertEquals(0, count(PkHistoryDBHelper.TABLE_NAME, null));
        // Reads the stored version straight from the file, bypassing the helpers; after the calls
        // above it must be 3.
        assertEquals(3, SQLiteDatabase.openDatabase(AppDroid.getInstance().getDatabasePath("app_common.db")
                .getPath(), null, SQLiteDatabase.OPEN_READONLY).getVersion());
    }

    @Test
    public void versionOneGainsTypesAndThePkTable() {
        // Closed before any helper access, so the helpers open a file at version 1. After that the
        // old row reads as ALL history and the pk table exists with no rows.
        oldDatabase(1).close();
        assertEquals(Arrays.asList("头盔"), new SearchHistoryDBHelper(SearchHistoryType.ALL).queryAll());
        assertEquals(0, count(PkHistoryDBHelper.TABLE_NAME, null));
    }

    @Test
    public void versionTwoMovesMotorSearchesIntoTheTypedHistory() {
        // The version 2 file already has the pk table plus a separate motor_history. The LT250 row
        // must end up as MOTOR history, leaving motor_history with no rows.
        SQLiteDatabase db = oldDatabase(2);
        db.execSQL(PkHistoryDBHelper.TABLE_CREATE_SQL);
        db.execSQL("CREATE TABLE motor_history(keywords TEXT,datetime TEXT)");
        db.execSQL("INSERT INTO motor_history VALUES(?, ?)", new Object[]{"LT250", "2"});
        db.close();
        assertEquals(Arrays.asList("头盔"), new SearchHistoryDBHelper(SearchHistoryType.ALL).queryAll());
        assertEquals(Arrays.asList("LT250"), new SearchHistoryDBHelper(SearchHistoryType.MOTOR).queryAll());
        assertEquals(0, count("motor_history", null));
    }
}
