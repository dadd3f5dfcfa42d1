package com.example.nhat64.bigbuy2009017.item;

/**
 * One menuitems row as shown in the menu grids. Ten_subcate has no column behind it and stays
 * empty.
 */
public class ItemMonAn {
    public String Mamon, Ten, Dvt, Gia, GhiChu, SLoder, Tag, SLtonkho;
    public String Ten_subcate = "";

    public ItemMonAn(String Mamon, String Ten, String Dvt, String Gia, String GhiChu, String SLoder, String Tag, String SLtonkho) {
        this.Mamon = Mamon;
        this.Ten = Ten;
        this.Dvt = Dvt;
        this.Gia = Gia;
        this.GhiChu = GhiChu;
        this.SLoder = SLoder;
        this.Tag = Tag;
        this.SLtonkho = SLtonkho;
    }
}
