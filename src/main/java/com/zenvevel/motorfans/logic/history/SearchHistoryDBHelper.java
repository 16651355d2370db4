/*
 * Keeps recent search keywords in one search_history table shared by all search kinds. Rows are
 * separated by the numeric type from the SearchHistoryType chosen at construction, and every
 * query, update and delete filters on that type. save refreshes the timestamp of an existing
 * keyword; for a new keyword it removes the oldest one when exactly ten exist for the type, then
 * inserts. queryAll lists keywords newest first, and deleteAll clears only the current type.
 */
package com.zenvevel.motorfans.logic.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.db.BaseDAO;

public class SearchHistoryDBHelper {
    public static final String TABLE_NAME = "search_history";

    public static final String COLUMN_KEYWORDS = "keywords";
    public static final String COLUMN_DATETIME = "datetime";
    public static final String COLUMN_TYPE = "type"; // 全局搜索、摩托车搜索、商品搜索

    public enum SearchHistoryType {
        ALL(1, "全局搜索"),
        MOTOR(2, "摩托车搜索"),
        MARKET(3, "商品搜索");

        /**
         * This number is written to the type column. Queries compare against its string form, for
         * example "2" for MOTOR.
         */
        final Integer type;
        final String desc;

        SearchHistoryType(Integer type, String desc) {
            this.type = type;
            this.desc = desc;
        }

        public Integer getType() {
            return type;
        }
    }

    /**
     * 创建table
     */
    public static final String TABLE_CREATE_SQL = new StringBuilder()
            .append("CREATE TABLE ").append(TABLE_NAME).append("(")
            .append(COLUMN_KEYWORDS).append(" TEXT,")
            .append(COLUMN_DATETIME).append(" TEXT,")
            .append(COLUMN_TYPE).append(" TEXT")
            .append(")")
            .toString();


    private BaseDAO baseDAO;
    /**
     * Set once from the enum and never changed afterwards, so one helper instance serves one
     * search kind.
     */
    int type;

    public SearchHistoryDBHelper(SearchHistoryType searchHistoryType) {
        baseDAO = BaseDAO.getInstance();
        this.type = searchHistoryType.getType();
    }

    public List<String> queryAll() {
        List<String> keywordsList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = baseDAO.query(TABLE_NAME,
                    new String[]{COLUMN_KEYWORDS},
                    COLUMN_TYPE + "=?", new String[]{String.valueOf(type)},
                    null, null,
                    COLUMN_DATETIME + " DESC");

            while (cursor.moveToNext()) {
                keywordsList.add(cursor.getString(cursor.getColumnIndex(COLUMN_KEYWORDS)));
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return keywordsList;
    }

    public String queryLast() {
        String keywords = null;
        Cursor cursor = null;
        try {
            cursor = baseDAO.query(TABLE_NAME,
                    new String[]{COLUMN_KEYWORDS},
                    COLUMN_TYPE + "=?", new String[]{String.valueOf(type)},
                    null, null,
                    COLUMN_DATETIME + " ASC");

            // Under ascending order the first row is the oldest keyword. It is returned only when
            // the type holds exactly ten keywords; otherwise the result is null and save removes
            // nothing.
            if (cursor.getCount() != 10) return null;

            if (cursor.moveToNext()) {
                keywords = cursor.getString(cursor.getColumnIndex(COLUMN_KEYWORDS));
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return keywords;
    }

    public void save(String keywords) {
        // The match is per type, so the same keyword saved under ALL and under MOTOR forms two
        // separate rows.
        if (contains(keywords)) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_DATETIME, System.currentTimeMillis());

            baseDAO.update(TABLE_NAME, values,
                    COLUMN_KEYWORDS + "=? AND " + COLUMN_TYPE + "=?",
                    new String[]{keywords, String.valueOf(type)});
        } else {
            String lastKeywords = queryLast();
            if (!TextUtils.isEmpty(lastKeywords)) {
                // Deletes by keyword and type. With ten stored, the oldest goes and the insert
                // brings the count back to ten.
                delete(lastKeywords);
            }

            ContentValues values = new ContentValues();
            values.put(COLUMN_KEYWORDS, keywords);
            values.put(COLUMN_DATETIME, System.currentTimeMillis());
            // The int goes into a TEXT column, and SQLite's column affinity stores it as text.
            // That is why the filters bind String.valueOf(type).
            values.put(COLUMN_TYPE, type);
            baseDAO.insert(TABLE_NAME, values);
        }
    }

    public void delete(String keywords) {
        baseDAO.delete(TABLE_NAME,
                COLUMN_KEYWORDS + "=? AND " + COLUMN_TYPE + "=?",
                new String[]{keywords, String.valueOf(type)});
    }

    public void deleteAll() {
        baseDAO.delete(TABLE_NAME,
                COLUMN_TYPE + "=?", new String[]{String.valueOf(type)});
    }

    private boolean contains(String keywords) {
        boolean isExist = false;

        Cursor cursor = null;
        try {
            cursor = baseDAO.query(TABLE_NAME, null,
                    COLUMN_KEYWORDS + "=? AND " + COLUMN_TYPE + "=?",
                    new String[]{keywords, String.valueOf(type)},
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
