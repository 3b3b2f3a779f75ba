// Stand-in for the bundled ActiveAndroid ORM's table bookkeeping: opens the app's SQLite database,
// creates a Model class's table from its @Table/@Column fields on first use, and copies field
// values (String, long, int, double, boolean and their boxes) to and from rows.
package com.external.activeandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braneza.BeeFramework.BeeFrameworkApp;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class Tables {
    static final String ID = "Id";

    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> ready = new HashSet<Class<?>>();

    private Tables() {
    }

    /** The database, with the table of this class created or widened to its columns. */
    public static synchronized SQLiteDatabase open(Class<?> type) {
        Context app = BeeFrameworkApp.getInstance();
        if (helper == null || app != context) {
            context = app;
            // The database is always models.db at version 1 with empty create and upgrade hooks,
            // so tables and columns come only from createTable on first use. ActiveAndroid itself
            // reads the database name and version from the app's manifest and runs migration
            // scripts on upgrade.
            helper = new SQLiteOpenHelper(app, "models.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            ready.clear();
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (ready.add(type)) {
            createTable(db, type);
        }
        return db;
    }

    public static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return quote(table != null ? table.name() : type.getSimpleName());
    }

    static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static void createTable(SQLiteDatabase db, Class<?> type) {
        String table = tableName(type);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(1).toLowerCase(Locale.ROOT));
            }
        } finally {
            cursor.close();
        }
        for (Field field : columns(type)) {
            Column column = field.getAnnotation(Column.class);
            if (existing.add(column.name().toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + quote(column.name()) + " " + sqlType(field.getType()));
            }
            if (column.unique()) {
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS "
                        + quote(table.replace("\"", "") + "_" + column.name())
                        + " ON " + table + " (" + quote(column.name()) + ")");
            }
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        return t == double.class || t == Double.class ? "REAL" : "INTEGER";
    }

    /**
     * Fields of any other type, such as float, Date or a Model reference, are left out of the
     * table and are never saved or loaded here, while ActiveAndroid itself stores those too.
     */
    private static boolean storable(Class<?> t) {
        return t == String.class || t == long.class || t == Long.class || t == int.class || t == Integer.class
                || t == double.class || t == Double.class || t == boolean.class || t == Boolean.class;
    }

    /** The @Column fields of the class (and its superclasses up to Model) that hold storable types. */
    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class) && storable(field.getType())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static ContentValues values(Model model) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(model.getClass())) {
            String name = field.getAnnotation(Column.class).name();
            Object value = field.get(model);
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Double) {
                values.put(name, (Double) value);
            } else {
                values.put(name, ((Number) value).longValue());
            }
        }
        return values;
    }

    /** A new instance of the class filled from the cursor's current row. */
    public static Model load(Class<? extends Model> type, Cursor cursor) {
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Model model = constructor.newInstance();
            model.mId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
            for (Field field : columns(type)) {
                int i = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                Class<?> t = field.getType();
                if (i < 0) {
                    continue;
                }
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (t == String.class) {
                    field.set(model, cursor.getString(i));
                } else if (t == long.class || t == Long.class) {
                    field.set(model, cursor.getLong(i));
                } else if (t == int.class || t == Integer.class) {
                    field.set(model, cursor.getInt(i));
                } else if (t == double.class || t == Double.class) {
                    field.set(model, cursor.getDouble(i));
                } else {
                    field.set(model, cursor.getInt(i) != 0);
                }
            }
            return model;
        } catch (Exception e) {
            throw new IllegalStateException("cannot load " + type.getName(), e);
        }
    }
}
