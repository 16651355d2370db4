// Stand-in for Tencent MMKV's com.tencent.mmkv.MMKV: the served library needs native libraries that
// do not load on a JVM. Each MMKV id is kept in its own SharedPreferences file on the device's
// storage, written at once (commit) as MMKV writes at once.
package com.tencent.mmkv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MMKV {

    private static final String DEFAULT_ID = "mmkv.default";
    private static final String FILE_PREFIX = "mmkv-";

    private static final Map<String, MMKV> instances = new HashMap<>();

    private final Context context;
    private final String fileName;
    private final SharedPreferences prefs;

    private MMKV(Context context, String id) {
        this.context = context;
        this.fileName = FILE_PREFIX + id;
        this.prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String mmapID) {
        // A new application (a fresh install, as each test is) gets its own storage. It is looked
        // up before taking the lock: the framework answers only once the application is created.
        Context context = applicationContext();
        synchronized (instances) {
            MMKV kv = instances.get(mmapID);
            if (kv == null || kv.context != context) {
                kv = new MMKV(context, mmapID);
                instances.put(mmapID, kv);
            }
            return kv;
        }
    }

    /**
     * The app never calls MMKV.initialize, so the storage is found through the running
     * application, as the framework knows it.
     */
    @SuppressLint("PrivateApi")
    private static Context applicationContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (Exception e) {
            throw new IllegalStateException("MMKV needs a running application", e);
        }
        throw new IllegalStateException("MMKV needs a running application");
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public String[] allKeys() {
        Set<String> keys = prefs.getAll().keySet();
        return keys.toArray(new String[0]);
    }

    public void removeValueForKey(String key) {
        prefs.edit().remove(key).commit();
    }

    public void removeValuesForKeys(String[] keys) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    /**
     * Size in bytes of the file that holds this id's values.
     */
    public long totalSize() {
        File file = new File(new File(context.getApplicationInfo().dataDir, "shared_prefs"), fileName + ".xml");
        return file.length();
    }

    public void clearAll() {
        prefs.edit().clear().commit();
    }

    /**
     * SharedPreferences keeps and reloads its own memory copy, so there is nothing of ours to drop.
     */
    public void clearMemoryCache() {
    }

    public boolean getBoolean(String key, boolean defValue) {
        return decodeBool(key, defValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        encode(key, value);
        return this;
    }
}
