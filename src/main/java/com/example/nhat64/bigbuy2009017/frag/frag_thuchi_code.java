/*
 * Shows the moneys table as a list and sends add, tap-to-edit and long-press-to-delete to
 * ThuchiConfigActivity, passing the action as "them", "sua" or "xoa" and, for a row, the values
 * read back from that row's views. The list reloads from frag_login_code.database through
 * Show_thuchi only when that activity returns RESULT_OK for REQUEST_THUCHI. backPress reverses
 * what the dashboard did when it opened this screen. Show_thuchi uses lv_thuchi, so onCreateView
 * must have run before it is called.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterThuchi;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.ThuchiConfigActivity;
import com.example.nhat64.bigbuy2009017.item.ItemThuchi;

import java.util.ArrayList;

/**
 * Income/expense book: the moneys rows. Adding, editing (tap) and deleting (long press) go through
 * ThuchiConfigActivity, and the list reloads when it returns RESULT_OK.
 */
public class frag_thuchi_code extends Fragment {
    /**
     * Request code that onActivityResult matches; a result under any other code is ignored here.
     */
    static final int REQUEST_THUCHI = 1;
    ListView lv_thuchi;
    Button btn_them_thuchi;
    /**
     * Show_thuchi replaces this with a new list rather than clearing it, so an adapter built
     * earlier keeps the old list.
     */
    ArrayList<ItemThuchi> listThuchi = new ArrayList<>();

    /**
     * Hides the action bar and swaps the dashboard back in for this layout; the list is left
     * alone, so its rows stay until the next Show_thuchi.
     */
    public void backPress() {
        MainActivity.actionBar.hide();
        MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
        MainActivity.Layout_thuchi.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_thuchi, container, false);
        lv_thuchi = (ListView) v.findViewById(R.id.lv_thuchi);
        btn_them_thuchi = (Button) v.findViewById(R.id.btn_them_thuchi);
        btn_them_thuchi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No row is given, so the intent carries only key_action.
                mo_thuchi("them", null);
            }
        });
        lv_thuchi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mo_thuchi("sua", view);
            }
        });
        lv_thuchi.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning true consumes the long press, so the row's plain tap, which opens an
                // edit, does not fire as well.
                mo_thuchi("xoa", view);
                return true;
            }
        });
        return v;
    }

    /**
     * Opens ThuchiConfigActivity for the action, with the tapped row's values read from its views.
     */
    void mo_thuchi(String action, View row) {
        Intent intent = new Intent(getActivity(), ThuchiConfigActivity.class);
        intent.putExtra("key_action", action);
        // Values come from the texts in the row's views, not from listThuchi; the money value is
        // read from the hidden money view.
        if (row != null) {
            intent.putExtra("key_itemCode", ((TextView) row.findViewById(R.id.tv_thuchi_code_item)).getText().toString());
            intent.putExtra("key_itemMoney", ((TextView) row.findViewById(R.id.tv_thuchi_money_hiden_item)).getText().toString());
            intent.putExtra("key_typeNum", ((TextView) row.findViewById(R.id.tv_thuchi_typeNum_item)).getText().toString());
            intent.putExtra("key_typeChar", ((TextView) row.findViewById(R.id.tv_thuchi_typeChar_item)).getText().toString());
            intent.putExtra("key_comment", ((TextView) row.findViewById(R.id.tv_thuchi_comment_item)).getText().toString());
        }
        // Starting it from the Fragment sends the result back to this fragment's onActivityResult.
        startActivityForResult(intent, REQUEST_THUCHI);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or any other result code leaves the list as it is.
        if (requestCode == REQUEST_THUCHI && resultCode == Activity.RESULT_OK)
            Show_thuchi();
    }

    /**
     * Loads the moneys rows, newest first.
     */
    public void Show_thuchi() {
        listThuchi = new ArrayList<>();
        // strftime turns the stored time into day-month-year with hours, minutes and seconds;
        // ordering by id descending lists the highest id first.
        Cursor c = frag_login_code.database.rawQuery("SELECT id,type,money,comment,strftime('%d-%m-%Y %H:%M:%S',time) FROM moneys order by id desc", null);
        // Walks the cursor by position; an empty table gives an empty list and an empty adapter.
        for (int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            // The getter indexes follow the SELECT order: id, type, money, comment, then the
            // formatted time.
            listThuchi.add(new ItemThuchi(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getString(4)));
        }
        lv_thuchi.setAdapter(new AdapterThuchi(getActivity(), listThuchi));
    }
}
