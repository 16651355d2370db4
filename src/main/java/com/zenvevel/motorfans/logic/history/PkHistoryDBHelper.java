/*
 * Stores Motor records (id, name, guide price, main image) with a millisecond timestamp in the
 * motor_pk_history table through the shared BaseDAO. save updates the row for a known id or
 * inserts a new one, and it has no limit on the row count. queryAll and query(ids) both return
 * Motor objects newest first; query(ids) is restricted to the given ids. delete removes one or
 * more ids in a single statement.
 */
package com.zenvevel.motorfans.logic.history;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenvevel.motorfans.api.bean.Motor;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.db.BaseDAO;

public class PkHistoryDBHelper {
    public static final String TABLE_NAME = "motor_pk_history";

    private static final String COLUMN_MOTOR_ID = "motor_id";
    private static final String COLUMN_MOTOR_NAME = "motor_name";
    private static final String COLUMN_GUIDE_PRICE = "guide_price";
    private static final String COLUMN_MAIN_IMG = "main_img";
    private static final String COLUMN_DATETIME = "datetime";

    /**
     * 创建table
     */
    public static final String TABLE_CREATE_SQL = new StringBuilder()
            .append("CREATE TABLE ").append(TABLE_NAME).append("(")
            .append(COLUMN_MOTOR_ID).append(" TEXT,")
            .append(COLUMN_MOTOR_NAME).append(" TEXT,")
            .append(COLUMN_GUIDE_PRICE).append(" TEXT,")
            .append(COLUMN_MAIN_IMG).append(" TEXT,")
            .append(COLUMN_DATETIME).append(" TEXT")
            .append(")")
            .toString();


    private BaseDAO baseDAO;

    public PkHistoryDBHelper() {
        baseDAO = BaseDAO.getInstance();
    }

    public List<Motor> queryAll() {
        List<Motor> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // All four data columns are read, with the newest save first.
            cursor = baseDAO.query(TABLE_NAME,
                    new String[]{COLUMN_MOTOR_ID, COLUMN_MOTOR_NAME, COLUMN_GUIDE_PRICE, COLUMN_MAIN_IMG},
                    null, null, null, null,
                    COLUMN_DATETIME + " DESC");

            while (cursor.moveToNext()) {
                Motor motor = new Motor(cursor.getString(cursor.getColumnIndex(COLUMN_MOTOR_ID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_MOTOR_NAME)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_GUIDE_PRICE)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_MAIN_IMG)));
                list.add(motor);
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    public List<Motor> query(String[] motorIds) {
        // Null or empty input returns null, not an empty list, so callers must check for null.
        // PkHistoryTask calls this only with a non-empty array.
        if (motorIds == null || motorIds.length == 0) {
            return null;
        }

        List<Motor> list = new ArrayList<>();
        Cursor cursor = null;

        // one placeholder per id, the ids are bound as arguments
        StringBuilder idBuilder = new StringBuilder();
        for (int i = 0; i < motorIds.length; i++) {
            idBuilder.append("?,");
        }
        // Drops the trailing comma: for three ids the loop builds "?,?,?," and this step leaves
        // "?,?,?".
        idBuilder.deleteCharAt(idBuilder.length() - 1);

        try {
            // Rows come back in datetime order, not in the order of motorIds. Ids with no stored
            // row are simply absent from the result.
            cursor = baseDAO.query(TABLE_NAME,
                    new String[]{COLUMN_MOTOR_ID, COLUMN_MOTOR_NAME, COLUMN_GUIDE_PRICE, COLUMN_MAIN_IMG},
                    COLUMN_MOTOR_ID + " IN (" + idBuilder.toString() + ")",
                    motorIds, null, null,
                    COLUMN_DATETIME + " DESC");

            while (cursor.moveToNext()) {
                Motor motor = new Motor(cursor.getString(cursor.getColumnIndex(COLUMN_MOTOR_ID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_MOTOR_NAME)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_GUIDE_PRICE)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_MAIN_IMG)));
                list.add(motor);
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }


    public void save(Motor motor) {
        // For an existing id, the name, price, image and time are all overwritten. The entry then
        // moves to the top of queryAll.
        if (contains(motor.getId())) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_MOTOR_NAME, motor.getMotorName());
            values.put(COLUMN_GUIDE_PRICE, motor.getGuidePrice());
            values.put(COLUMN_MAIN_IMG, motor.getMainImg());
            values.put(COLUMN_DATETIME, System.currentTimeMillis());

            baseDAO.update(TABLE_NAME, values, COLUMN_MOTOR_ID + "=?",
                    new String[]{motor.getId()});
        } else {
            // Unlike the forum and search helpers, no oldest row is removed here, so the table
            // grows by one row for each new id.
            ContentValues values = new ContentValues();
            values.put(COLUMN_MOTOR_ID, motor.getId());
            values.put(COLUMN_MOTOR_NAME, motor.getMotorName());
            values.put(COLUMN_GUIDE_PRICE, motor.getGuidePrice());
            values.put(COLUMN_MAIN_IMG, motor.getMainImg());
            values.put(COLUMN_DATETIME, System.currentTimeMillis());
            baseDAO.insert(TABLE_NAME, values);
        }
    }

    public void delete(String... motorIds) {

        // Builds "(?,?)" for two ids. Each id is bound as an argument rather than written into the
        // SQL text.
        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append("(");
        for (int i = 0; i < motorIds.length; i++) {
            whereBuilder.append("?,");
        }
        whereBuilder.deleteCharAt(whereBuilder.length() - 1);
        whereBuilder.append(")");

        baseDAO.delete(TABLE_NAME, COLUMN_MOTOR_ID + " IN " + whereBuilder.toString(), motorIds);
    }

    private boolean contains(String id) {
        boolean isExist = false;

        Cursor cursor = null;
        try {
            // Only the number of rows matching the id is used; all columns are fetched but not
            // read.
            cursor = baseDAO.query(TABLE_NAME, null,
                    COLUMN_MOTOR_ID + "=?", new String[]{id},
                    null, null, null);
            if (cursor.getCount() > 0) {
                isExist = true;
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return isExist;
    }
}
