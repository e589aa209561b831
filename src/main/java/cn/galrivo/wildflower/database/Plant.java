package cn.galrivo.wildflower.database;

/**
 * Plain data holder for the brief of a tb_plants row. florescence is a months list such as
 * "4,5,6,"; description holds "||"-separated parts.
 */
public class Plant {
    public int id;
    /** Package of the plant: 0 built in, 1 the user's own, else an imported package. */
    public int pkId;
    public String name;
    public String alias;
    public String binomialNomenclature;
    public String florescence;
    public String thumbnailsPath;
    public String description;
    public String family;
    /** Below 0 the plant is shown locked. No column holds it, so plants read here are unlocked. */
    public int lockLevel;
}
