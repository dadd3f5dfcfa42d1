package com.example.nhat64.bigbuy2009017.item;

/**
 * One menu_group row; the field names are the column names, so Gson writes them as such.
 */
public class ItemCategory {
    public int id;
    public String name_group;

    public ItemCategory(int id, String name_group) {
        this.id = id;
        this.name_group = name_group;
    }
}
