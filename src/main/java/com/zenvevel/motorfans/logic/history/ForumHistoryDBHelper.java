/*
 * Keeps a short list of recently visited forums in the forum_history table through the shared
 * BaseDAO instance. Each row holds a forum id, its name and a millisecond timestamp. save either
 * refreshes an existing row's name and time, or, for a new id, first asks queryLast for the oldest
 * id, deletes it if one is returned, and then inserts. queryAll reads the rows back as Forum
 * objects, newest first.
 */
package com.zenvevel.motorfans.logic.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenvevel.motorfans.api.bean.Forum;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.db.BaseDAO;

public class ForumHistoryDBHelper {
    public static final String TABLE_NAME = "forum_history";

    private static final String COLUMN_ID = "fid";
    private static final String COLUMN_NAME = "fname";
    private static final String COLUMN_DATETIME = "datetime";

    /**
     * 创建table
     */
    public static final String TABLE_CREATE_SQL = new StringBuilder()
            .append("CREATE TABLE ").append(TABLE_NAME).append("(")
            .append(COLUMN_ID).append(" TEXT,")
            .append(COLUMN_NAME).append(" TEXT,")
            .append(COLUMN_DATETIME).append(" TEXT")
            .append(")")
            .toString();


    private BaseDAO baseDAO;

    public ForumHistoryDBHelper() {
        baseDAO = BaseDAO.getInstance();
    }

    public List<Forum> queryAll() {
        List<Forum> forumList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only the id and name columns are read. Sorting by datetime descending puts the most
            // recently saved forum first.
            cursor = baseDAO.query(TABLE_NAME,
                    new String[]{COLUMN_ID, COLUMN_NAME},
                    null, null, null, null,
                    COLUMN_DATETIME + " DESC");

            while (cursor.moveToNext()) {
                Forum forum = new Forum(cursor.getString(cursor.getColumnIndex(COLUMN_ID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                forumList.add(forum);
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return forumList;
    }

    public String queryLast() {
        String fid = null;
        Cursor cursor = null;
        try {
            cursor = baseDAO.query(TABLE_NAME,
                    new String[]{COLUMN_ID},
                    null, null, null, null,
                    COLUMN_DATETIME + " ASC");

            // Sorted ascending, the first row is the oldest. It is returned only when exactly six
            // rows exist; with any other count the method returns null and save deletes nothing.
            if (cursor.getCount() != 6) return null;

            if (cursor.moveToNext()) {
                fid = cursor.getString(cursor.getColumnIndex(COLUMN_ID));
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return fid;
    }

    public void save(Forum forum) {
        // A known id is updated in place rather than inserted again. Revisiting a forum therefore
        // moves it to the top of queryAll instead of adding a second row.
        if (contains(forum.getFid())) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME, forum.getName());
            values.put(COLUMN_DATETIME, System.currentTimeMillis());

            baseDAO.update(TABLE_NAME, values, COLUMN_ID + "=?",
                    new String[]{forum.getFid()});
        } else {
            // With six rows stored, the oldest fid is deleted before the insert, so six rows
            // remain afterwards.
            String fid = queryLast();
            if (!TextUtils.isEmpty(fid)) {
                delete(fid);
            }

            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, forum.getFid());
            values.put(COLUMN_NAME, forum.getName());
            values.put(COLUMN_DATETIME, System.currentTimeMillis());
            baseDAO.insert(TABLE_NAME, values);
        }
    }

    public void delete(String fid) {
        baseDAO.delete(TABLE_NAME, COLUMN_ID + "=?", new String[]{fid});
    }

    private boolean contains(String id) {
        boolean isExist = false;

        Cursor cursor = null;
        try {
            cursor = baseDAO.query(TABLE_NAME, null,
                    COLUMN_ID + "=?", new String[]{id},
                    null, null, null);
            // All columns are fetched for the matching id, but only the row count decides the
            // result.
            if (cursor.getCount() > 0) {
                isExist = true;
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return isExist;
    }
}
