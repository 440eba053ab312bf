/* Stand-in for LitePal (org.litepal), not served: base class of a model stored as a row of its own table. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalDatabase;

public class LitePalSupport {

    /** Row id once saved or loaded; 0 while not stored. */
    private long baseObjId;

    /** Inserts this object as a new row (or updates its row if it is already stored); sets its id. */
    public boolean save() {
        if (baseObjId > 0) {
            return update(baseObjId) > 0;
        }
        SQLiteDatabase db = LitePalDatabase.open(getClass());
        long id = db.insert(LitePalDatabase.tableName(getClass()), null, LitePalDatabase.toValues(this));
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        LitePalDatabase.setIdField(this, id);
        return true;
    }

    /**
     * Writes every column of this object into the row with this id (the values this object
     * holds, including null and 0). Returns the number of rows changed (0 or 1).
     */
    public int update(long id) {
        SQLiteDatabase db = LitePalDatabase.open(getClass());
        ContentValues values = LitePalDatabase.toValues(this);
        return db.update(LitePalDatabase.tableName(getClass()), values, "id = ?", new String[]{String.valueOf(id)});
    }
}
