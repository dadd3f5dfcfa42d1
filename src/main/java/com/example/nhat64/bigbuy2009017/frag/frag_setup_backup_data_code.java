/*
 * Offers two data-maintenance actions in a list: restoring backed-up data and deleting sales and
 * stock records. Tapping a row passes its position to selectMenusetup, which shows one of the
 * confirmation dialogs that onCreateView builds through the khoitao_ methods. The restore dialog
 * starts an Asyn_Json_restore task, and the delete dialog runs SQL on frag_login_code.database.
 * The status EditTexts are bound in onCreateView and are only read when a dialog button is
 * clicked. backPress swaps MainActivity's static layouts back to the setup screen.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Asyn_Json_restore;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;

import java.util.ArrayList;

public class frag_setup_backup_data_code extends Fragment {
    ListView lv_action_backup;
    public EditText hienthi_kq__restoreMon,hienthi_kq__restoreKV,hienthi_kq__restoreKhach,hienthi_kq__restorenhom;
    AlertDialog.Builder confilm_backup, confilm_restore,confilm_xoa_dulieu;
AlertDialog alert_backup,alert_restore,alert_xoa_dulieu;
    /**
     * Shows the setup layout again, hides this backup layout, resets the action bar title and
     * hides all action bar items.
     */
    public  void backPress(){ MainActivity. Layout_setup.setVisibility(View.VISIBLE);
        MainActivity.Layout_backup.setVisibility(View.GONE);
        MainActivity. actionBar.setTitle("Cài đặt");
    MainActivity. hide_all_item_actionbar();}
    /**
     * Builds the backup dialog into alert_backup. Its confirm button only writes the status text.
     */
    public void khoitao_alert_backup_dulieu(){
        confilm_backup = new AlertDialog.Builder(getActivity());
        confilm_backup.setCancelable(false);
        confilm_backup.setTitle("Sao lưu");
        confilm_backup.setMessage("Sao lưu danh mục hàng và khách hàng");
        confilm_backup.setIcon(R.drawable.ic_icon);
        // In all three dialogs the confirm action sits on the negative button and the positive
        // button cancels, so the labels and roles are swapped on purpose.
        confilm_backup.setNegativeButton("Đồng ý", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
        try {
            hienthi_kq__restoreMon.setText("Đang xử lý...");
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Lỗi sao lưu! kiểm tra kết nối internet!", Toast.LENGTH_LONG).show();
            dialog.dismiss();
        }


            }});
        confilm_backup.setPositiveButton("Hủy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                hienthi_kq__restoreMon.setText("");}});
        alert_backup = confilm_backup.create();
    }

    /**
     * Builds the restore dialog. Confirming starts the background restore and then clears the
     * customer and area status fields, so any result text comes from the task, not from here.
     */
    public void khoitao_alert_restore_dulieu(){
        confilm_restore = new AlertDialog.Builder(getActivity());
        confilm_restore.setCancelable(false);
        confilm_restore.setTitle("Phục hồi");
        confilm_restore.setMessage("Thay thế danh sách khách hàng và danh mục hàng bằng dữ liệu đã sao lưu ");
        confilm_restore.setIcon(R.drawable.ic_icon);
        confilm_restore.setNegativeButton("Đồng ý", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The task is started before the status is set, and dismissing the dialog does not
                // wait for the task to finish.
                new Asyn_Json_restore().execute();
                hienthi_kq__restoreMon.setText("Đang xử lý...");
                hienthi_kq__restoreKhach.setText("");
                hienthi_kq__restoreKV.setText("");
            dialog.dismiss();}});
        confilm_restore.setPositiveButton("Hủy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                hienthi_kq__restoreMon.setText("");
                hienthi_kq__restoreKhach.setText("");
                hienthi_kq__restoreKV.setText("");}});
        alert_restore = confilm_restore.create();
    }

    /**
     * Builds the delete dialog. Confirming wipes sales and stock records at once, on the UI
     * thread, with no further prompt.
     */
    public void khoitao_alert_xoa_dulieu(){
        confilm_xoa_dulieu = new AlertDialog.Builder(getActivity());
        confilm_xoa_dulieu.setCancelable(false);
        confilm_xoa_dulieu.setTitle("Xóa");
        confilm_xoa_dulieu.setMessage("Xóa dữ liệu bán hàng, nhập kho ?");
        confilm_xoa_dulieu.setIcon(R.drawable.ic_icon);
        confilm_xoa_dulieu.setNegativeButton("Đồng ý", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hienthi_kq__restoreMon.setText("Đang xử lý...");
                // The three statements run one after another with no transaction. They delete
                // storetrans and pays rows and zero SL_tonkho for every menu item, but menuitems
                // rows themselves stay.
                frag_login_code.database.execSQL("delete from storetrans");
                frag_login_code.database.execSQL("update menuitems set SL_tonkho=0");
                frag_login_code.database.execSQL("delete from pays");
                // This status is written only after all three statements return without throwing.
                hienthi_kq__restoreMon.setText("Đã xóa");
                dialog.dismiss();}});
        confilm_xoa_dulieu.setPositiveButton("Hủy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hienthi_kq__restoreMon.setText("");
                dialog.dismiss();}});
        alert_xoa_dulieu = confilm_xoa_dulieu.create();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_setup_backup,container,false);
        // The dialogs are built here because their builders need getActivity(), which is available
        // once the fragment is attached. Building them before the EditTexts are bound works
        // because the callbacks only read those fields when clicked.
        khoitao_alert_restore_dulieu();
        khoitao_alert_xoa_dulieu();
        lv_action_backup =(ListView)view.findViewById(R.id.lv_backup_data);
        hienthi_kq__restoreMon=(EditText)view.findViewById(R.id.hienthiketqua_RestoreMon);
        hienthi_kq__restoreKV=(EditText)view.findViewById(R.id.hienthiketqua_RestoreKV);
        hienthi_kq__restoreKhach =(EditText)view.findViewById(R.id.hienthiketqua_Restorekhach);
        hienthi_kq__restorenhom=(EditText)view.findViewById(R.id.hienthiketqua_Restorenhom_mon);
        hienthi_kq__restoreMon.setText("");
        ArrayList<String> mArrayList=new ArrayList<>();

        mArrayList.add("Phục hồi ");
        mArrayList.add("Xóa");

        // The list positions follow the order of mArrayList: 0 is restore and 1 is delete.
        // selectMenusetup relies on that order.
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<>(getActivity(),android.R.layout.simple_list_item_1,mArrayList);
        lv_action_backup.setAdapter(arrayAdapter);
        lv_action_backup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                        selectMenusetup(position);
                                                    } });
        return view;}

    /**
     * Clears the status text, then shows the dialog for the tapped position. For example, tapping
     * the second row passes 1 and opens the delete confirmation.
     */
    public void selectMenusetup(int i) {
        if (i == 0) {
            hienthi_kq__restoreMon.setText("");
            alert_restore.show();
        }
        if (i == 1) {
            hienthi_kq__restoreMon.setText("");
            alert_xoa_dulieu.show();
        }
        if (i == 2) {
            hienthi_kq__restoreMon.setText("");
        }
    }
}
