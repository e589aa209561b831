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
    /** The edit screen's names for alias and binomialNomenclature; AddContentActivity copies them. */
    public String genus;
    public String species;
    /** The edit screen's names for the feature columns above, menu by menu (11 inflorescence ...
     * 33 fruitColor); AddContentActivity copies them to and from the columns. */
    public String menu11Codes, menu12Codes, menu13Codes, menu14Codes;
    public String menu21Codes, menu22Codes, menu23Codes, menu24Codes, menu25Codes;
    public String menu31Codes, menu32Codes, menu33Codes;
}
