package com.example.nhat64.bigbuy2009017.item;

/**
 * One menuitems row for the JSON backup; the field names are the column names, so Gson writes
 * them as such.
 */
public class ItemMonAn_noimage {
    public String code, name, unit, price1, gh_chu, sl_oder, tag, SL_tonkho;
    public int category;

    public ItemMonAn_noimage(String code, String name, String unit, String price1, String gh_chu, String sl_oder, String tag, String SL_tonkho, int category) {
        this.code = code;
        this.name = name;
        this.unit = unit;
        this.price1 = price1;
        this.gh_chu = gh_chu;
        this.sl_oder = sl_oder;
        this.tag = tag;
        this.SL_tonkho = SL_tonkho;
        this.category = category;
    }
}
