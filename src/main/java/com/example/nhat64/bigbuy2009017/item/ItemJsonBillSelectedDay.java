package com.example.nhat64.bigbuy2009017.item;

/**
 * One pays row as listed and sent in the report JSON. Code, Count and Price are the comma-led
 * lists stored in item_codes, item_counts and item_prices.
 */
public class ItemJsonBillSelectedDay {
    public String Timeout, BillNum, Code, Count, Price, Tablename, Username;
    public int Rawmoney, Ofprice, Money;

    public ItemJsonBillSelectedDay(String Timeout, String BillNum, String Code, String Count, String Price, int Rawmoney, String Tablename, String Username, int Ofprice, int Money) {
        this.Timeout = Timeout;
        this.BillNum = BillNum;
        this.Code = Code;
        this.Count = Count;
        this.Price = Price;
        this.Rawmoney = Rawmoney;
        this.Tablename = Tablename;
        this.Username = Username;
        this.Ofprice = Ofprice;
        this.Money = Money;
    }
}
