package cn.galrivo.wildflower.database;

/**
 * Plain data holder for a tb_images row: path is where the image is (file://, assets:// or a
 * URL), url the link to its source and license its copyright owner. type is the package id.
 */
public class ChoiceItem {
    public int plantId;
    public int type;
    public String path;
    public String url;
    public String license;
}
