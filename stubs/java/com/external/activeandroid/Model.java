// Stand-in for the bundled ActiveAndroid ORM's Model: a row of the class's @Table in the app's
// SQLite database; save() inserts it, or updates the row with the same unique column value or id.
package com.external.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.external.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    long mId = -1;

    public void save() {
        Class<? extends Model> type = getClass();
        SQLiteDatabase db = Tables.open(type);
        String table = Tables.tableName(type);
        ContentValues values;
        try {
            values = Tables.values(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (Field field : Tables.columns(type)) {
            String name = field.getAnnotation(Column.class).name();
            if (field.getAnnotation(Column.class).unique() && values.get(name) != null) {
                Cursor cursor = db.query(table, new String[]{Tables.ID}, Tables.quote(name) + " = ?",
                        new String[]{values.getAsString(name)}, null, null, null, "1");
                try {
                    if (cursor.moveToFirst()) {
                        mId = cursor.getLong(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (mId > 0 && db.update(table, values, Tables.ID + " = ?", new String[]{String.valueOf(mId)}) > 0) {
            return;
        }
        mId = db.insertOrThrow(table, null, values);
    }
}
