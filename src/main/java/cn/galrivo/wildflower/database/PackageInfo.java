package cn.galrivo.wildflower.database;

/**
 * Plain data holder for a plant package. type: 0 local, 1 in the cloud only, 2 stored in
 * tb_packages. size is the archive size in bytes (0 when unknown); url is its download address.
 */
public class PackageInfo {
    public int id;
    public String name;
    public int type;
    public int plantCount;
    public int imageCount;
    public String description;
    public String author;
    public long size;
    public String url;
    public int status;
}
