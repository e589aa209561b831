package cn.galrivo.wildflower.database;

/**
 * Plain data holder for the profile row (tb_profile _id=1). userLevel 1 is the premium level; key
 * holds the unlock code that was accepted.
 */
public class AppSettings {
    public String name;
    public String email;
    public int sex;
    public long birthday;
    public int userLevel;
    public int cost;
    public String key;
    public String profileString;
    public String globalOption;
}
