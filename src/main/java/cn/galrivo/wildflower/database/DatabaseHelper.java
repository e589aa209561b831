package cn.galrivo.wildflower.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.galrivo.slt.Database;
import cn.galrivo.wildflower.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Opens the guide database and hands out one shared writable connection. A new database gets the
 * tables and the built-in rows of assets/xguide.sql (statements end with ";" at a line end; lines
 * starting with "--" are comments).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private final Context context;
    private Database db;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        // One connection only: last_insert_rowid() must be read on the connection that inserted.
        setWriteAheadLoggingEnabled(false);
    }

    public synchronized Database getConnection() {
        if (db == null) {
            db = new Database(getWritableDatabase());
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase sqlite) {
        StringBuilder script = new StringBuilder();
        for (String line : readAsset("xguide.sql").split("\n")) {
            if (!line.trim().startsWith("--")) {
                script.append(line).append('\n');
            }
        }
        for (String statement : script.toString().split(";\\s*\n")) {
            if (statement.trim().length() > 0) {
                sqlite.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqlite, int oldVersion, int newVersion) {
        // No earlier schema is known; an older file is kept as it is.
    }

    private String readAsset(String name) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtils.copyStream(context.getAssets().open(name), out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
