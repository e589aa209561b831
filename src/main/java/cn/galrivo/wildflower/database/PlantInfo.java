package cn.galrivo.wildflower.database;

/**
 * Every column of a tb_plants row. The feature fields hold the values (codes) of the menu options
 * picked for them, comma-separated where a menu allows several picks.
 */
public class PlantInfo extends Plant {
    public String inflorescence;
    public String corolla;
    public String color;
    public String phyllotaxy;
    public String shape;
    public String margin;
    public String segmentation;
    public String combination;
    public String cortex;
    public String category;
    public String fruitColor;
}
