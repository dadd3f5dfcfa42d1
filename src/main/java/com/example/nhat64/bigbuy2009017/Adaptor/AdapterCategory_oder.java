package com.example.nhat64.bigbuy2009017.Adaptor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemCategory;

import java.util.ArrayList;

/**
 * Category rows: the group name and its id, which the category screen reads back from the row.
 */
public class AdapterCategory_oder extends BaseAdapter {

    Activity context;
    ArrayList<ItemCategory> list;

    public AdapterCategory_oder(Activity context, ArrayList<ItemCategory> list) {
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
        View itemView = inflater.inflate(R.layout.item_category_oder, null);

        TextView txt_Ten = (TextView) itemView.findViewById(R.id.tv_ten_Category_oder);
        TextView txt_Stt = (TextView) itemView.findViewById(R.id.tv_stt_category_oder);

        ItemCategory category = list.get(position);
        txt_Ten.setText(category.name_group);
        txt_Stt.setText(category.id + "");

        return itemView;
    }
}
