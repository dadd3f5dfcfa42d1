/*
 * Shows tables as item_table_oder rows, each with the name, code, discount and phone number from
 * an ItemTable. The caller's list is read on every getCount and getView. getItem returns null and
 * getItemId returns 0, so selection handlers identify a table by its position in that list. Each
 * getView call inflates a new row and reassigns the TextView fields to it.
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
import com.example.nhat64.bigbuy2009017.item.ItemTable;

import java.util.ArrayList;

public class AdapterTable extends BaseAdapter {

    Activity context;
    ArrayList<ItemTable> list;
    TextView txt_Ten,txt_Code,txt_Status,txt_SDT,txt_giamgia;

    public AdapterTable(Activity context, ArrayList<ItemTable> list){

        this.context=context;
        this.list=list;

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
        // No parent is passed and convertView is not reused, so every call builds a new row.
        View itemView = inflater.inflate(R.layout.item_table_oder,null);

        txt_Ten = (TextView)itemView.findViewById(R.id.txtTableName);
        txt_Code = (TextView)itemView.findViewById(R.id.txtTableCode);
        txt_giamgia= (TextView)itemView.findViewById(R.id.txtgiamgia);
        txt_SDT= (TextView)itemView.findViewById(R.id.txtSDT);

        ItemTable Table=list.get(position);
        txt_Ten.setText(Table.table_name);
        // Code, discount and phone are concatenated with an empty string, so numeric fields show
        // as digits, and a field holding a null reference would show as "null".
        txt_Code.setText(Table.table_code+"");
        txt_giamgia.setText(Table.giam_gia+"");
        txt_SDT.setText(Table.so_dienthoai+"");

        return itemView;

    }
}
