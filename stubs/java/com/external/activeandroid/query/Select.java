// Stand-in for the bundled ActiveAndroid ORM's Select query: new Select().from(type).where(sql, args)
// .executeSingle() reads the first matching row of the type's table into a new instance.
package com.external.activeandroid.query;

import android.database.Cursor;

import com.external.activeandroid.Model;
import com.external.activeandroid.Tables;

public class Select {
    private Class<? extends Model> type;
    private String where;
    private Object[] args = new Object[0];

    public Select from(Class<? extends Model> type) {
        this.type = type;
        return this;
    }

    public Select where(String clause, Object... args) {
        this.where = clause;
        this.args = args;
        return this;
    }

    public Model executeSingle() {
        String[] params = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            params[i] = arg instanceof Boolean ? (((Boolean) arg) ? "1" : "0") : String.valueOf(arg);
        }
        Cursor cursor = Tables.open(type).rawQuery("SELECT * FROM " + Tables.tableName(type)
                + (where != null ? " WHERE " + where : "") + " LIMIT 1", params);
        try {
            return cursor.moveToFirst() ? Tables.load(type, cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
