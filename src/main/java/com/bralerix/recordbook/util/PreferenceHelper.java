/*
 * Reads and writes single string values in private SharedPreferences files; get returns def when
 * the key is absent.
 */
package com.bralerix.recordbook.util;

import android.content.Context;

/**
 * SharedPreferences读写，file为文件名
 */
public class PreferenceHelper {

    public static String get(Context context, String file, String key, String def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void put(Context context, String file, String key, String value) {
        // apply updates the in-memory values at once and writes them to disk later.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
