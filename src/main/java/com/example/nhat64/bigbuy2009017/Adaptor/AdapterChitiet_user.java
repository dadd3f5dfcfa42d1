/*
 * Lists user accounts, one item_user row per Itemuser showing the id, full name, username and role
 * text. The list goes to the ArrayAdapter superclass and is kept in a field that getCount, getItem
 * and getView read. Each getView call inflates a new row, and the four TextView fields end up
 * pointing at the last row built.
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
import com.example.nhat64.bigbuy2009017.item.Itemuser;

import java.util.ArrayList;

public class AdapterChitiet_user  extends ArrayAdapter{

    Activity context;
    ArrayList<Itemuser> list;
    TextView tv_fullname, tv_username, tv_vaitro, tv_id;

    public AdapterChitiet_user(Activity context, ArrayList<Itemuser> list) {
        super(context, R.layout.item_user, list);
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
        // No parent and no convertView reuse, so each call builds a new row.
        View itemView = inflater.inflate(R.layout.item_user, null);

        tv_id = (TextView) itemView.findViewById(R.id.txt_ID_user);
        tv_fullname = (TextView)  itemView.findViewById(R.id.txt_fullname);
        tv_username = (TextView)  itemView.findViewById(R.id.txt_username);
        tv_vaitro = (TextView)  itemView.findViewById(R.id.txt_vaitro);

        Itemuser model = list.get(position);

        // The empty-string concatenation makes the id text, so 7 shows as "7" and setText gets
        // characters, not a number.
        tv_id.setText(model.id + "");
        tv_fullname.setText(model.fullname);
        tv_username.setText(model.username);
        tv_vaitro.setText(model.vaitro);

        return itemView;
    }
}
