/*
 * Binds a list of ItemThuchi records to list rows built from the item_thu_chi layout. getCount
 * sets the row count, and getView builds each row by inflating the layout and filling its seven
 * text views from the record at that position. A record whose money_type_ is 1 gets blue text on
 * five of those views. The TextView fields are shared and reassigned on every getView call, so
 * they always point at the row built most recently.
 */
package com.example.nhat64.bigbuy2009017.Adaptor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemThuchi;

import java.text.NumberFormat;
import java.util.ArrayList;

public class AdapterThuchi extends BaseAdapter {
    Activity context;
    ArrayList<ItemThuchi> listThuchi;
    /**
     * Overwritten on each getView call; they hold no state between rows.
     */
    TextView tv_typeChar_ThuChi, tv_typeNum_ThuChi, tv_timeThuchi, tv_codeThuchi, tv_money_hiden_Thuchi, tv_money_show_Thuchi, tv_whyThuchi;

    public AdapterThuchi(Activity context, ArrayList<ItemThuchi> listThuchi) {
        super();
        this.context = context;
        // The list is kept by reference, so changes made by the caller appear once the list view
        // asks for rows again.
        this.listThuchi = listThuchi;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getCount() {
        // Row count equals the list size, so an empty list shows no rows.
        return listThuchi.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row with no parent and does not use the passed-in view.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View thuchiView = inflater.inflate(R.layout.item_thu_chi, null);
        final ItemThuchi thuchi = listThuchi.get(i);
        tv_typeChar_ThuChi = (TextView) thuchiView.findViewById(R.id.tv_thuchi_typeChar_item);
        tv_typeNum_ThuChi = (TextView) thuchiView.findViewById(R.id.tv_thuchi_typeNum_item);
        tv_timeThuchi = (TextView) thuchiView.findViewById(R.id.tv_thuchi_time_item);
        tv_codeThuchi = (TextView) thuchiView.findViewById(R.id.tv_thuchi_code_item);
        tv_money_hiden_Thuchi = (TextView) thuchiView.findViewById(R.id.tv_thuchi_money_hiden_item);
        tv_money_show_Thuchi = (TextView) thuchiView.findViewById(R.id.tv_thuchi_money_show_item);
        tv_whyThuchi = (TextView) thuchiView.findViewById(R.id.tv_thuchi_comment_item);

        // Three cases: 1 shows "Thu" in blue, 0 shows "Chi" in the layout's default colours, and
        // any other value, such as 2, shows "Thu?Chi". The type-number and hidden-money views are
        // never recoloured.
        if (thuchi.money_type_ == 1) {
            tv_typeChar_ThuChi.setText("Thu");
            tv_timeThuchi.setTextColor(Color.BLUE);
            tv_money_show_Thuchi.setTextColor(Color.BLUE);
            tv_codeThuchi.setTextColor(Color.BLUE);
            tv_whyThuchi.setTextColor(Color.BLUE);
            tv_typeChar_ThuChi.setTextColor(Color.BLUE);
        } else if (thuchi.money_type_ == 0) {
            tv_typeChar_ThuChi.setText("Chi");
        } else {
            tv_typeChar_ThuChi.setText("Thu?Chi");
        }
        tv_typeNum_ThuChi.setText("" + thuchi.money_type_);
        tv_timeThuchi.setText("" + thuchi.money_time);
        // The shown amount uses the default locale's grouping, so 1500000 shows as "1,500,000" in
        // a US locale, while the hidden view keeps the plain "1500000".
        tv_money_show_Thuchi.setText(""+ NumberFormat.getIntegerInstance().format(thuchi.money_money));
        tv_money_hiden_Thuchi.setText("" + thuchi.money_money);
        tv_codeThuchi.setText("" + thuchi.money_id);
        tv_whyThuchi.setText("" + thuchi.money_comment);
        return thuchiView;
    }
}
