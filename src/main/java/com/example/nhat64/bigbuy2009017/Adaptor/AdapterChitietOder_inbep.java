/*
 * Lists order lines in a reduced kitchen form: each row shows only the dish name, note,
 * not-yet-served quantity and unit, with no buttons or listeners. The list is given to the
 * ArrayAdapter superclass and kept in a field that getCount, getItem and getView read. getView
 * inflates the item_ct_table_oder_inbep layout itself on every call, so that layout alone decides
 * how a row looks.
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
import com.example.nhat64.bigbuy2009017.item.ItemchitietOder_inbep;

import java.util.ArrayList;

public class AdapterChitietOder_inbep extends ArrayAdapter {

    Activity context;
    ArrayList<ItemchitietOder_inbep> list;

    public AdapterChitietOder_inbep(Activity context, ArrayList<ItemchitietOder_inbep> list) {
        super(context, R.layout.item_ct_table_oder, list);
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
        // All rows report id 0, so position is the only way to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.item_ct_table_oder_inbep, null);


        TextView txtTenMon= (TextView) itemView.findViewById(R.id.txtTenmon_inbep);
        TextView txtSL_DaPV= (TextView) itemView.findViewById(R.id.txtSoluong_chua_phucvu_inbep);
        TextView txtDVT= (TextView) itemView.findViewById(R.id.txt_dvt_inbep);
        TextView txtGhiChu= (TextView) itemView.findViewById(R.id.txtGhiChu_inbep);

        final ItemchitietOder_inbep DangOder = list.get(position);

        txtTenMon.setText(DangOder.TenMon);
        txtGhiChu.setText(DangOder.Ghichu);
        // Only the not-yet-served count is shown; concatenating an empty string turns it into text
        // for setText.
        txtSL_DaPV.setText(DangOder.SLchuaphucvu+"");
        txtDVT.setText(DangOder.Dvt);

        return itemView;
    }
}
