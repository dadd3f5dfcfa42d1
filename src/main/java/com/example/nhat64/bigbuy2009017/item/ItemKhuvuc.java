package com.example.nhat64.bigbuy2009017.item;

/**
 * One area: its code (STT) and name.
 */
public class ItemKhuvuc {
    public int STT;
    public String TenKV;

    public ItemKhuvuc(int STT, String TenKV) {
        this.STT = STT;
        this.TenKV = TenKV;
    }
}
