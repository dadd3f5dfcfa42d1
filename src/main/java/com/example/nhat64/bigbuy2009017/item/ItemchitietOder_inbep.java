package com.example.nhat64.bigbuy2009017.item;

/**
 * One line of the kitchen ticket: name, unit, note and the quantity not yet served.
 */
public class ItemchitietOder_inbep {
    public String TenMon, Dvt, Ghichu;
    public int SLchuaphucvu;

    public ItemchitietOder_inbep(String TenMon, String Dvt, String Ghichu, int SLchuaphucvu) {
        this.TenMon = TenMon;
        this.Dvt = Dvt;
        this.Ghichu = Ghichu;
        this.SLchuaphucvu = SLchuaphucvu;
    }
}
