package com.example.nhat64.bigbuy2009017.item;

/**
 * One storetrans row: product name, time, and the stock before, in, out, sold and after.
 */
public class ItemPayHisdetail {
    public String NAME, DATETIME;
    public int FIRST, IN, OUT, SALE, REMAIN;

    public ItemPayHisdetail(String NAME, String DATETIME, int FIRST, int IN, int OUT, int SALE, int REMAIN) {
        this.NAME = NAME;
        this.DATETIME = DATETIME;
        this.FIRST = FIRST;
        this.IN = IN;
        this.OUT = OUT;
        this.SALE = SALE;
        this.REMAIN = REMAIN;
    }
}
