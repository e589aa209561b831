/*
 * A plain mutable holder of four text fields and a long timestamp.
 */
package cn.galrivo.wildflower.database;

public class Record {
    public String key;
    public String value;
    public String source;
    public String label;
    public long timestamp;
}
