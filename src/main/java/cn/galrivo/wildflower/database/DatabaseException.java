/*
 * An SQLite exception subclass that can be thrown with or without a message.
 */
package cn.galrivo.wildflower.database;

import android.database.sqlite.SQLiteException;

public class DatabaseException extends SQLiteException {

    public DatabaseException() {
        super();
    }

    public DatabaseException(String error) {
        super(error);
    }
}
