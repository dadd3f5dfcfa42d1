package com.example.nhat64.bigbuy2009017.item;

/**
 * One bill line: menu code, name, unit, unit price and quantity; ThanhTien starts as their
 * product.
 */
public class ItemchitietHD_preview {
    public String MaMon, TenMon, Dvt;
    public int DonGia, SLuong, ThanhTien;

    public ItemchitietHD_preview(String MaMon, String TenMon, String Dvt, int DonGia, int SLuong) {
        this.MaMon = MaMon;
        this.TenMon = TenMon;
        this.Dvt = Dvt;
        this.DonGia = DonGia;
        this.SLuong = SLuong;
        this.ThanhTien = DonGia * SLuong;
    }
}
