/*
 * Shows stock movement history for menu items, one item_payhis_detail row per record. Each row
 * shows the item name, a timestamp string and five counts: first, in, out, sale and remain. The
 * counts become text by concatenating an empty string. getItem returns null and getItemId returns
 * 0, so a click handler must look up a record by position in the list it supplied.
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
import com.example.nhat64.bigbuy2009017.item.ItemPayHisdetail;

import java.util.ArrayList;

public class AdapterPayHis_detail extends BaseAdapter {

    Activity context;
    ArrayList<ItemPayHisdetail> list;
    TextView tvName, tvCode, tvTime, tvFirst, tvIn, tvOut, tvSale, tvRemain;

    public AdapterPayHis_detail(Activity context, ArrayList<ItemPayHisdetail> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, without a parent and without reusing convertView.
        View itemView = inflater.inflate(R.layout.item_payhis_detail, null);

        tvName = (TextView) itemView.findViewById(R.id.tv_payhis_menuName);
        tvTime = (TextView) itemView.findViewById(R.id.tv_payhis_time);
        tvFirst = (TextView) itemView.findViewById(R.id.tv_payhis_first);
        tvIn = (TextView) itemView.findViewById(R.id.tv_payhis_in);
        tvOut = (TextView) itemView.findViewById(R.id.tv_payhis_out);
        tvSale = (TextView) itemView.findViewById(R.id.tv_payhis_sale);
        tvRemain = (TextView) itemView.findViewById(R.id.tv_payhis_remain);

        ItemPayHisdetail model = list.get(position);

        tvName.setText(model.NAME);
        // The timestamp is shown exactly as the record holds it; no date parsing or formatting
        // happens here.
        tvTime.setText(model.DATETIME);
        // The adapter does no arithmetic: with FIRST 10, IN 5, OUT 2 and SALE 3, REMAIN still
        // shows whatever the record holds, not a computed 10.
        tvFirst.setText(model.FIRST + "");
        tvIn.setText(model.IN + "");
        tvOut.setText(model.OUT + "");
        tvSale.setText(model.SALE + "");
        tvRemain.setText(model.REMAIN + "");

        return itemView;
    }


}
