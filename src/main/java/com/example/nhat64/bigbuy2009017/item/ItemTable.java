package com.example.nhat64.bigbuy2009017.item;

/**
 * One customer (tables row): name, code, status text, discount (offprice), phone and area code.
 */
public class ItemTable {
    public String table_name, table_code, table_status, so_dienthoai;
    public int giam_gia, area_code;

    public ItemTable(String table_name, String table_code, String table_status, int giam_gia, String so_dienthoai, int area_code) {
        this.table_name = table_name;
        this.table_code = table_code;
        this.table_status = table_status;
        this.giam_gia = giam_gia;
        this.so_dienthoai = so_dienthoai;
        this.area_code = area_code;
    }
}
