/*
 * Lists configured printers, one item_mayin row per Item_printer. Each row shows the printer's
 * name and address, its numeric type with a readable type label, its Inbep and Inbill values, and
 * its Giaybep and Giaybill numbers. getView picks the label by comparing Loai_may with 0, 1 and 2,
 * and keeps a fallback text for other values. The list is handed to the ArrayAdapter superclass,
 * kept in a field that getCount, getItem and getView read, and each call inflates a new row.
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
import com.example.nhat64.bigbuy2009017.item.Item_printer;

import java.util.ArrayList;

public class AdapterPrinter extends ArrayAdapter {

    Activity context;
    ArrayList<Item_printer> list;
    TextView tv_diachi, tv_ten;
    TextView tv_loaiChu, tv_loai, tv_bep, tv_bill, tv_giaybep, tv_giaybill;

    public AdapterPrinter(Activity context, ArrayList<Item_printer> list) {
        super(context, R.layout.item_mayin, list);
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
        View itemView = inflater.inflate(R.layout.item_mayin, null);

        tv_loaiChu = (TextView) itemView.findViewById(R.id.tv_loaimay_chu);
        tv_ten = (TextView) itemView.findViewById(R.id.tv_tenmayin);
        tv_diachi = (TextView) itemView.findViewById(R.id.tv_diachi_mayin);
        tv_loai = (TextView) itemView.findViewById(R.id.tv_loaimay);
        tv_bep = (TextView) itemView.findViewById(R.id.tv_inbep);
        tv_bill = (TextView) itemView.findViewById(R.id.tv_inbil);
        tv_giaybep = (TextView) itemView.findViewById(R.id.tv_khogiaybep);
        tv_giaybill = (TextView) itemView.findViewById(R.id.tv_khogiaybill);


        Item_printer model = list.get(position);

        tv_ten.setText(model.Tenmay);
        tv_diachi.setText(model.Diachi);

        // The raw type number is shown beside the label, so an unmapped type is still visible.
        tv_loai.setText(model.Loai_may+"");
        // The fallback is set first, and each check below can replace it, so only 0, 1 and 2 get a
        // named label. Example: Loai_may 1 shows "1" in tv_loai and "Máy Bluetooth" in tv_loaiChu.
        tv_loaiChu.setText("o biet");

        if (model.Loai_may ==0) tv_loaiChu.setText("Máy IP");

        if (model.Loai_may ==1) tv_loaiChu.setText("Máy Bluetooth");

        if (model.Loai_may ==2) tv_loaiChu.setText("Máy pc 5501 ");

        tv_bep.setText(model.Inbep);
        tv_bill.setText(model.Inbill);
        // The two Giay values are concatenated with an empty string so they reach setText as text.
        tv_giaybep.setText(model.Giaybep +"");
        tv_giaybill.setText(model.Giaybill+"");


        return itemView;
    }
}
