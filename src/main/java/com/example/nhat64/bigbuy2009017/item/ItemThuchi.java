package com.example.nhat64.bigbuy2009017.item;

/**
 * One moneys row: id, type (1 income, 0 expense), amount, comment and time.
 */
public class ItemThuchi {
    public int money_id, money_type_, money_money;
    public String money_comment, money_time;

    public ItemThuchi(int money_id, int money_type_, int money_money, String money_comment, String money_time) {
        this.money_id = money_id;
        this.money_type_ = money_type_;
        this.money_money = money_money;
        this.money_comment = money_comment;
        this.money_time = money_time;
    }
}
