package cn.galrivo.slt;

/**
 * Error of the SQLite wrapper. Unchecked, so callers may catch it where they like; it carries
 * the message of the android.database.SQLException it wraps.
 */
public class Exception extends RuntimeException {

    public Exception(String message) {
        super(message);
    }
}
