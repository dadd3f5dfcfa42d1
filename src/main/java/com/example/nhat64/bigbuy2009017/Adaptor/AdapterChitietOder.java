/*
 * Renders a table's order lines as rows and forwards each row's plus, minus and long-press
 * gestures to the one listener the host sets. getView binds an ItemchitietOder's order id, menu
 * code, name, note, unit, formatted unit price, and its not-yet-served and served quantities. It
 * then attaches handlers that capture that row's item. The handlers only report the order id and
 * both counts and change nothing themselves, so the host must update the list and redraw. Because
 * handlers read the listener field at click time, setEventListner can be called before or after
 * rows are built.
 */
package com.example.nhat64.bigbuy2009017.Adaptor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemchitietOder;

import java.text.NumberFormat;
import java.util.ArrayList;

public class AdapterChitietOder  extends ArrayAdapter {
    //custom button listner
    public interface customButtonListener_CT_Oder_click {
        /**
         * Plus-button callback: receives the row's order id with its not-yet-served and served
         * counts.
         */
        public void onButtonClickListnerButton_cong(String MaOder, int SLChuaPV, int SLDaPV);
        public void onButtonClickListnerButton_tru(String MaOder, int SLChuaPV, int SLDaPV);
        /**
         * Row long-press callback: its boolean result is ignored, because the adapter's handler
         * always reports the press as consumed.
         */
        public boolean onItemLongClick_ShowGC(View view);
    }
    /**
     * Null until setEventListner runs, and every handler checks for null, so taps before then do
     * nothing.
     */
    customButtonListener_CT_Oder_click customListner;
    public void setEventListner(customButtonListener_CT_Oder_click eventListener) {
        customListner = eventListener;
    }

    Activity context;
    ArrayList<ItemchitietOder> list;

    public AdapterChitietOder(Activity context, ArrayList<ItemchitietOder> list) {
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
        // MaOder must be a decimal integer string within int range, or parseInt throws
        // NumberFormatException; for example "42" gives id 42.
        return Integer.parseInt(list.get(position).MaOder);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.item_ct_table_oder, null);

        LinearLayout LL = (LinearLayout)itemView.findViewById(R.id.item_cthd_detail);
        TextView txtMaOder= (TextView) itemView.findViewById(R.id.txt_maOder);
        TextView txtMaMon= (TextView) itemView.findViewById(R.id.txt_menucode);
        TextView txtTenMon= (TextView) itemView.findViewById(R.id.txtTenmon);
        TextView txtSL_ChuaPV= (TextView) itemView.findViewById(R.id.txtSoluong_da_phucvu);
        TextView txtSL_DaPV= (TextView) itemView.findViewById(R.id.txtSoluong_chua_phucvu);
        TextView txtDVT= (TextView) itemView.findViewById(R.id.txt_dvt);
        TextView txtDonGiaTP = (TextView)  itemView.findViewById(R.id.tv_DongiaTP);

        TextView txtGhiChu= (TextView) itemView.findViewById(R.id.txtGhiChu);

        ImageButton btn_cong = (ImageButton)itemView.findViewById(R.id.btn_oder_cong);
        ImageButton btn_tru = (ImageButton)itemView.findViewById(R.id.btn_oder_tru);

        // Declared final so the anonymous handlers can capture this row's item, which lets each
        // row report its own order.
        final ItemchitietOder DangOder = list.get(position);

        txtMaOder.setText(DangOder.MaOder);
        txtMaMon.setText(DangOder.MaMon);
        txtTenMon.setText(DangOder.TenMon);
        txtGhiChu.setText(DangOder.Ghichu);
        // Each count goes to the view whose layout id names it: SLchuaphucvu to
        // txtSoluong_chua_phucvu and SLdaphucvu to txtSoluong_da_phucvu, whatever the local
        // variable names say.
        txtSL_DaPV.setText(DangOder.SLchuaphucvu+"");
        txtSL_ChuaPV.setText(DangOder.SLdaphucvu+"");
        txtDVT.setText(DangOder.Dvt);
        // Example: a DonGia of 35000 shows as 35,000 under a US English default locale.
        txtDonGiaTP.setText(NumberFormat.getIntegerInstance().format(DangOder.DonGia));

        btn_cong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customListner != null) {
                    // The counts are read from the item when the click happens, so if the host
                    // edits that item in place, the new values are sent.
                    customListner.onButtonClickListnerButton_cong(DangOder.MaOder, DangOder.SLchuaphucvu, DangOder.SLdaphucvu);
                }
            }
        });
        btn_tru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customListner != null) {
                    customListner.onButtonClickListnerButton_tru(DangOder.MaOder, DangOder.SLchuaphucvu, DangOder.SLdaphucvu);
                }
            }
        });

        LL.setLongClickable(true);

        // The long press is attached to the inner detail layout, not the whole row. Returning true
        // marks it consumed, so it does not go on to other long-click handling.
        LL.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (customListner != null) {
                    customListner.onItemLongClick_ShowGC(view);
                }
                return  true;
            }
        });

        return itemView;
    }
}
