package com.example.nhat64.bigbuy2009017.item;

/**
 * One row of the printer table: name, address, type (0 IP, 1 Bluetooth, 2 internal 5501), the
 * printer names chosen for kitchen and bill printing, and the two paper sizes.
 */
public class Item_printer {
    public String Tenmay, Diachi, Inbep, Inbill;
    public int Loai_may, Giaybep, Giaybill;

    public Item_printer(String Tenmay, String Diachi, int Loai_may, String Inbep, String Inbill, int Giaybep, int Giaybill) {
        this.Tenmay = Tenmay;
        this.Diachi = Diachi;
        this.Loai_may = Loai_may;
        this.Inbep = Inbep;
        this.Inbill = Inbill;
        this.Giaybep = Giaybep;
        this.Giaybill = Giaybill;
    }
}
