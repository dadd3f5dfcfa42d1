/*
 * Shows a read-only preview of bill detail lines, one row per ItemchitietHD_preview with item
 * name, quantity, unit price and line total. The same list is handed to the ArrayAdapter
 * superclass and kept in the field, and getCount, getItem and getView all read the field. Both
 * prices go through the integer NumberFormat, so a unit price of 25000 prints as 25,000 under a US
 * English locale.
 */
package com.example.nhat64.bigbuy2009017.Adaptor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemchitietHD_preview;

import java.text.NumberFormat;
import java.util.ArrayList;

public class AdapterChitietHD_preview extends ArrayAdapter{

    Activity context;
    ArrayList<ItemchitietHD_preview> list;
    TextView tv_tenhang,tv_dongia,tv_soluong,tv_thanhtien;

    public AdapterChitietHD_preview(Activity context, ArrayList<ItemchitietHD_preview> list) {
        super(context, R.layout.item_ct_table_oder_preview, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated fresh on each call, without a parent and without reusing convertView.
        View itemView = inflater.inflate(R.layout.item_ct_table_oder_preview, null);

        tv_tenhang = (TextView) itemView.findViewById(R.id.txtTenmon_pre);
        tv_dongia = (TextView)  itemView.findViewById(R.id.txtDongia_pre);
        tv_soluong = (TextView)  itemView.findViewById(R.id.txtSoluong_pre);
        tv_thanhtien = (TextView)  itemView.findViewById(R.id.txtThanhtien_pre);

        ItemchitietHD_preview model = list.get(position);

        tv_tenhang.setText(model.TenMon);
        // Concatenating an empty string makes the quantity text, so setText receives characters
        // rather than a number.
        tv_soluong.setText(model.SLuong+"");
        tv_dongia.setText( NumberFormat.getIntegerInstance().format(model.DonGia));
        tv_thanhtien.setText(NumberFormat.getIntegerInstance().format(model.ThanhTien));

        return itemView;
    }
}
