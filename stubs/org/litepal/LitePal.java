/* Stand-in for LitePal (org.litepal), not served: static access to models stored in SQLite. */
package org.litepal;

import android.content.Context;

import java.util.List;

public class LitePal {

    /** Must be called once (from the Application) before any model is stored or read. */
    public static void initialize(Context context) {
        LitePalDatabase.initialize(context);
    }

    /** e.g. where("user_id = ?", "12").find(Model.class) */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** The stored object with this id, or null. */
    public static <T> T find(Class<T> modelClass, long id) {
        List<T> found = LitePalDatabase.query(modelClass, "id = ?", new String[]{String.valueOf(id)});
        return found.isEmpty() ? null : found.get(0);
    }

    /** Deletes the row with this id; returns the number of rows deleted. */
    public static int delete(Class<?> modelClass, long id) {
        return LitePalDatabase.open(modelClass).delete(LitePalDatabase.tableName(modelClass),
                "id = ?", new String[]{String.valueOf(id)});
    }
}
