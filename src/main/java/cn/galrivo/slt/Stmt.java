/*
 * Wraps Android's SQLite classes behind a bind/step/column interface. bind calls fill an argument
 * list, and step chooses its path by the statement type parsed from the SQL text. A query opens
 * one cursor, through a factory that binds the arguments. A command compiles a SQLiteStatement,
 * binds and runs it once. Android's SQLException is rethrown as the wrapper's own Exception.
 */
package cn.galrivo.slt;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

/**
 * A prepared statement. Parameters are 1-based and keep their type (a null String binds NULL);
 * columns are 0-based and a NULL column reads as 0, 0.0 or null.
 * step() of a query is true once per row. A command (insert, update, delete...) runs on the first
 * step(), which is true when it changed a row; every later step() is false.
 */
public class Stmt {
    private final SQLiteDatabase db;
    private final String sql;
    /**
     * Index i holds parameter i + 1; gaps stay null and bind as NULL.
     */
    private final ArrayList<Object> args = new ArrayList<Object>();
    /**
     * Opened on the first step() of a query, so binds made after that have no effect on it.
     */
    private Cursor cursor;
    private boolean done;

    Stmt(SQLiteDatabase db, String sql) {
        this.db = db;
        this.sql = sql;
    }

    public void bind(int pos, long value) {
        set(pos, value);
    }

    public void bind(int pos, String value) {
        set(pos, value);
    }

    /**
     * Pads with nulls up to pos, e.g. bind(3, x) on an empty list gives [null, null, x]; pos 0
     * makes set(-1) throw IndexOutOfBoundsException.
     */
    private void set(int pos, Object value) {
        while (args.size() < pos) {
            args.add(null);
        }
        args.set(pos - 1, value);
    }

    public boolean step() {
        try {
            if (DatabaseUtils.getSqlStatementType(sql) == DatabaseUtils.STATEMENT_SELECT) {
                if (cursor == null) {
                    // Binding inside the factory, not through rawQuery's String selectionArgs,
                    // keeps Long values bound as integers.
                    cursor = db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
                        @Override
                        public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String table, SQLiteQuery query) {
                            bindAll(query);
                            return new SQLiteCursor(driver, table, query);
                        }
                    }, sql, null, null);
                }
                return cursor.moveToNext();
            }
            if (done) {
                return false;
            }
            // Set before running, so a command that throws is not run again; the next step()
            // returns false.
            done = true;
            SQLiteStatement st = db.compileStatement(sql);
            try {
                bindAll(st);
                // True only when the changed-row count is above 0.
                return st.executeUpdateDelete() > 0;
            } finally {
                // Closed even when binding or execution throws.
                st.close();
            }
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Each null binds NULL, each Long binds as long, and anything else is cast to String.
     */
    private void bindAll(SQLiteProgram program) {
        for (int i = 0; i < args.size(); i++) {
            Object v = args.get(i);
            if (v == null) {
                program.bindNull(i + 1);
            } else if (v instanceof Long) {
                program.bindLong(i + 1, (Long) v);
            } else {
                program.bindString(i + 1, (String) v);
            }
        }
    }

    /**
     * Reads the current cursor row, so it is used after step() of a query returned true.
     */
    public int column_int(int col) {
        return cursor.getInt(col);
    }

    public long column_long(int col) {
        return cursor.getLong(col);
    }

    public double column_double(int col) {
        return cursor.getDouble(col);
    }

    public String column_string(int col) {
        return cursor.getString(col);
    }

    /**
     * Only a query holds a cursor; command statements are closed inside step().
     */
    public void close() {
        if (cursor != null) {
            cursor.close();
        }
    }
}
