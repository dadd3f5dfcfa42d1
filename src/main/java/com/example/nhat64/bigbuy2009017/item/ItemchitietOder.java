package com.example.nhat64.bigbuy2009017.item;

/**
 * One order line: orderitems code, menu code, name, unit, unit price, note, and the served
 * (service) and not yet served (new) quantities.
 */
public class ItemchitietOder {
    public String MaOder, MaMon, TenMon, Dvt, Ghichu;
    public int DonGia, SLdaphucvu, SLchuaphucvu;

    public ItemchitietOder(String MaOder, String MaMon, String TenMon, String Dvt, int DonGia, String Ghichu, int SLdaphucvu, int SLchuaphucvu) {
        this.MaOder = MaOder;
        this.MaMon = MaMon;
        this.TenMon = TenMon;
        this.Dvt = Dvt;
        this.DonGia = DonGia;
        this.Ghichu = Ghichu;
        this.SLdaphucvu = SLdaphucvu;
        this.SLchuaphucvu = SLchuaphucvu;
    }
}
