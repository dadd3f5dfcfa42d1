/*
 * Binds a list of selected-day bill records to list rows, one inflated item_bill row per record.
 * getCount reads the caller's list size. getView takes the record at the given position and copies
 * its bill number, timeout, code, count, price, user and table into the row's text views. It also
 * formats three money amounts (raw, Ofprice and final) with NumberFormat's integer formatter,
 * which rounds to whole units and groups digits by the default locale. The TextView fields are
 * reassigned on every getView call, so after a scroll they refer only to the most recently built
 * row.
 */
package com.example.nhat64.bigbuy2009017.Adaptor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemJsonBillSelectedDay;

import java.text.NumberFormat;
import java.util.ArrayList;

public class AdapterBillToday extends BaseAdapter {

    /**
     * Used only to obtain the layout inflater service.
     */
    Activity context;
    /**
     * Held by reference and read on every getCount and getView call, so the adapter always reads
     * the caller's current contents.
     */
    ArrayList<ItemJsonBillSelectedDay> list;
    TextView tv_ofmoney, tv_bill_table, tv_bill_user, tv_billraw_money, tv_price,tv_count,tv_code,tv_timeout;
    TextView tv_stt, tv_final_money;

    public AdapterBillToday(Activity context, ArrayList<ItemJsonBillSelectedDay> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public Object getItem(int position) {
        // Gives back no record, so code that needs a row's data must index the list it passed in
        // by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is given, so each call builds a new row rather than reusing convertView.
        View itemView = inflater.inflate(R.layout.item_bill, null);
        ItemJsonBillSelectedDay model = list.get(position);

        tv_stt = (TextView) itemView.findViewById(R.id.tv_stt_bill);
        tv_stt.setText(model.BillNum);

        tv_timeout = (TextView) itemView.findViewById(R.id.tv_timeout_bill);
        tv_timeout.setText(model.Timeout);

        tv_code = (TextView) itemView.findViewById(R.id.tv_code_bill);
        tv_code.setText(model.Code);

        tv_count = (TextView) itemView.findViewById(R.id.tv_count_bill);
        tv_count.setText(model.Count);

        tv_price = (TextView) itemView.findViewById(R.id.tv_price_bill);
        tv_price.setText(model.Price);

        tv_billraw_money = (TextView) itemView.findViewById(R.id.tv_rawmoney_bill);
        // Example: a raw amount of 1234567 shows as 1,234,567 under a US English default locale,
        // and any fraction is rounded away.
        tv_billraw_money.setText(NumberFormat.getIntegerInstance().format(model.Rawmoney));

        tv_bill_user = (TextView) itemView.findViewById(R.id.tv_user_bill);
        tv_bill_user.setText(model.Username);

        tv_bill_table = (TextView) itemView.findViewById(R.id.tv_table_bill);
        tv_bill_table.setText(model.Tablename);

        tv_ofmoney = (TextView) itemView.findViewById(R.id.tv_ofmoney_bill);
        tv_ofmoney.setText(NumberFormat.getIntegerInstance().format(model.Ofprice));

        tv_final_money = (TextView) itemView.findViewById(R.id.tv_finalmoney_bill);
        tv_final_money.setText(NumberFormat.getIntegerInstance().format(model.Money));

        return itemView;
    }
}
