package cn.galrivo.wildflower.database;

/**
 * One row of tb_menu_info: a main entry, a category or an option of the filter and feature menus.
 * The flag and text fields below parentId hold the state of the screen showing the item.
 */
public class ListItem {
    public int id;
    public String name;
    /** Options of a single-choice menu (me_is_option = 1); others allow several picks. */
    public boolean single;
    public String imageUrl;
    /** Matched with "=" when true, else with LIKE "%value%". */
    public boolean exact;
    /** The tb_plants value an option stands for; also the code stored in that column. */
    public String value;
    /** The tb_plants column an option filters. */
    public String column;
    public String description;
    public int parentId;
    /** 1 when imageUrl names an icon. */
    public int hasImage;
    /** Menu screen picks: 0/1 on an option, a bit per picked row on a category or entry. */
    public int selectedFlags;
    /** Names of the picked rows, each followed by a space. */
    public String selectedText = ">";
    /** Feature picker picks, with the same layout as selectedFlags. */
    public int checkedFlags;
}
