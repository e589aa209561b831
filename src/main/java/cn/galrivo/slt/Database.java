package cn.galrivo.slt;

import android.database.sqlite.SQLiteDatabase;

/**
 * One open SQLite connection. prepare() hands out statements run on it, so last_insert_rowid()
 * read through this object answers for the inserts made through it.
 */
public class Database {
    private final SQLiteDatabase db;

    public Database(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Statement for one SQL command; nothing runs until the first step().
     */
    public Stmt prepare(String sql) {
        return new Stmt(db, sql);
    }
}
