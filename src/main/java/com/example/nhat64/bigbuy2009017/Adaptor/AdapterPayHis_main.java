/*
 * Lists menu items with their remaining stock, one item_payhis_main row per record showing code,
 * name and remain count. The adapter reads the caller's list on every getCount and getView and
 * inflates a new row each time. getItem returns null, so the list is the only source for a row's
 * record.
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
import com.example.nhat64.bigbuy2009017.item.ItemPayHismain;

import java.util.ArrayList;

public class AdapterPayHis_main extends BaseAdapter {

    Activity context;
    ArrayList<ItemPayHismain> list;
    TextView tvCode, tvName, tvRemain;

    public AdapterPayHis_main(Activity context, ArrayList<ItemPayHismain> list) {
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
        // No parent and no convertView reuse, so a new row is built for every position shown.
        View itemView = inflater.inflate(R.layout.item_payhis_main, null);

        tvCode = (TextView) itemView.findViewById(R.id.tv_payhis_menuCode);
        tvName = (TextView) itemView.findViewById(R.id.tv_payhis_menuName);
        tvRemain = (TextView) itemView.findViewById(R.id.tv_payhis_remain);

        ItemPayHismain model = list.get(position);

        tvCode.setText(model.CODE);
        tvName.setText(model.NAME);
        // Concatenation makes the count text, so 0 shows as "0" instead of going to setText as a
        // number.
        tvRemain.setText(model.REMAIN + "");

        int color=position %2;

        return itemView;
    }
}
