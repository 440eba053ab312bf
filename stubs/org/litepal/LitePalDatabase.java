/* Stand-in for LitePal (org.litepal), not served: the SQLite store behind it (internal to the stand-in). */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One SQLite database (databases/litepal.db) with one table per model class, named after the
 * class (lower case). The columns are the model's non-static, non-transient fields of type
 * int/long/short/boolean/float/double (boxed or not) or String; the field {@code id} is the
 * auto-increment primary key. Tables are created on first use.
 */
public final class LitePalDatabase {

    static final String DB_NAME = "litepal.db";
    static final String ID = "id";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sCreatedTables = new HashSet<>();

    private LitePalDatabase() {
    }

    static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The writable database, with the table of this model class created if needed. */
    public static synchronized SQLiteDatabase open(Class<?> modelClass) {
        if (sHelper == null) {
            if (sContext == null) {
                throw new IllegalStateException("LitePal.initialize(Context) was not called");
            }
            // The version is fixed at 1 and onUpgrade does nothing, and tables are made with
            // CREATE TABLE IF NOT EXISTS, so a field added to a model later never becomes a column
            // of an existing table; LitePal instead alters its tables when the version in
            // litepal.xml is raised.
            sHelper = new SQLiteOpenHelper(sContext, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (!sCreatedTables.contains(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName(modelClass))
                    .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            }
            sql.append(')');
            db.execSQL(sql.toString());
            sCreatedTables.add(modelClass);
        }
        return db;
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    /** The persisted fields of the model class (id excluded), made accessible. */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || ID.equalsIgnoreCase(field.getName()) || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        // Fields of any other type, such as java.util.Date or byte[], are left out of the table
        // and never stored, whereas LitePal maps those as columns too.
        return null;
    }

    /** The model's column values (id excluded). */
    public static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                String name = field.getName();
                // Null, 0 and false are written like any other value, so update(id) overwrites
                // those columns; LitePal's update skips fields at their default values unless
                // setToDefault named them.
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** Sets the model's {@code id} field (if it has one) to the row id. */
    public static void setIdField(Object model, long id) {
        for (Class<?> c = model.getClass(); c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(ID);
                field.setAccessible(true);
                if (field.getType() == long.class || field.getType() == Long.class) {
                    field.set(model, id);
                } else if (field.getType() == int.class || field.getType() == Integer.class) {
                    field.set(model, (int) id);
                }
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** All rows matching the where clause (null = all), as new model objects. */
    static <T> List<T> query(Class<T> modelClass, String where, String[] args) {
        SQLiteDatabase db = open(modelClass);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(tableName(modelClass), null, where, args, null, null, ID);
        try {
            List<Field> fields = columns(modelClass);
            int idIndex = cursor.getColumnIndex(ID);
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(model, read(cursor, index, field.getType()));
                    }
                }
                long id = cursor.getLong(idIndex);
                setIdField(model, id);
                if (model instanceof LitePalSupport) {
                    setBaseObjId((LitePalSupport) model, id);
                }
                result.add(model);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Marks a model object as stored in row id (its later save() updates that row). */
    public static void setBaseObjId(LitePalSupport model, long id) {
        try {
            Field field = LitePalSupport.class.getDeclaredField("baseObjId");
            field.setAccessible(true);
            field.setLong(model, id);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        return cursor.getDouble(index);
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + modelClass.getName(), e);
        }
    }
}
