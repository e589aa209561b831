package cn.galrivo.wildflower.database;

/**
 * Plain data holder for a favourite (tb_collect row). id is the collected plant's id, as plantId,
 * so it can serve as the row id of a list of plants. timestamp is in epoch milliseconds.
 */
public class Category {
    public int id;
    public int plantId;
    public double lat;
    public double lng;
    public String notes;
    public long timestamp;
}
