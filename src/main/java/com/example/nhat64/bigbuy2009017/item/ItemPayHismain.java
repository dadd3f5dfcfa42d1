package com.example.nhat64.bigbuy2009017.item;

/**
 * One product in the stock list: code, name and quantity in stock.
 */
public class ItemPayHismain {
    public String CODE, NAME;
    public int REMAIN;

    public ItemPayHismain(String CODE, String NAME, int REMAIN) {
        this.CODE = CODE;
        this.NAME = NAME;
        this.REMAIN = REMAIN;
    }
}
