/*
 * Closes a Cursor only if it is non-null and not yet closed, so cleanup code can call it
 * unconditionally.
 */
package com.garneren.business.push.shortcutbadger.util;

import android.database.Cursor;

public class CursorUtils {

    public static void closeQuietly(Cursor cursor) {
        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
