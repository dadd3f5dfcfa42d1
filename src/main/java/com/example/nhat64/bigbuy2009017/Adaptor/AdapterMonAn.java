/*
 * Builds ordering rows for menu dishes. Each item_mon_an_oder row shows an ItemMonAn's code, name,
 * unit, price, pending order quantity and subcategory name. The caller's list is kept by reference
 * and read on every call. getItem returns the dish at a position while getItemId always gives 0,
 * so click handlers identify a dish by its position and getItem.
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
import com.example.nhat64.bigbuy2009017.item.ItemMonAn;

import java.util.ArrayList;

public class AdapterMonAn extends BaseAdapter {

    Activity context;
    ArrayList<ItemMonAn> list;

    public AdapterMonAn(Activity context, ArrayList<ItemMonAn> list) {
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
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and without reusing convertView, so each call yields a new row
        // that reflects the list at that moment.
        View itemView = inflater.inflate(R.layout.item_mon_an_oder, null);

        TextView txtMa = (TextView) itemView.findViewById(R.id.txtMaMon);
        TextView txtTen = (TextView) itemView.findViewById(R.id.txtTen);
        TextView txtDvt = (TextView) itemView.findViewById(R.id.txtDvt);
        TextView txtGia = (TextView) itemView.findViewById(R.id.txtGia);
        TextView txtGhiChu = (TextView) itemView.findViewById(R.id.txtGhiChu);
        TextView txtSlOder = (TextView) itemView.findViewById(R.id.txtSL_oder);
        TextView txtNhomCon = (TextView) itemView.findViewById(R.id.txt_nhomcon);
        TextView txtTonKho = (TextView) itemView.findViewById(R.id.txttonkho);

        ItemMonAn MonAn = list.get(position);

        // Price is shown exactly as stored, with no NumberFormat grouping.
        txtGia.setText(MonAn.Gia);
        txtTen.setText(MonAn.Ten);
        txtDvt.setText(MonAn.Dvt);
        txtMa.setText(MonAn.Mamon);
        // The pending order quantity (sl_oder) shows, so a rebuilt grid keeps the counts; stock
        // starts blank.
        txtSlOder.setText(MonAn.SLoder);
        // The subcategory name is shown on every row, so dishes from mixed subcategories can be
        // told apart in one grid.
        txtNhomCon.setText(MonAn.Ten_subcate);
        txtTonKho.setText("");
        return itemView;
    }
}
