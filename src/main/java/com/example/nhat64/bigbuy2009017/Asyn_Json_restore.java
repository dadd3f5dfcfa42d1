package com.example.nhat64.bigbuy2009017;

import android.os.AsyncTask;

import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.frag.frag_setup_backup_data_code;
import com.example.nhat64.bigbuy2009017.item.ItemCategory;
import com.example.nhat64.bigbuy2009017.item.ItemKhuvuc;
import com.example.nhat64.bigbuy2009017.item.ItemMonAn_noimage;
import com.example.nhat64.bigbuy2009017.item.ItemTable;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Restores this machine's backed-up menu items, customer groups, customers and categories from the
 * backup server, and writes the outcome into frag_setup_backup_data_code's result fields.
 */
public class Asyn_Json_restore extends AsyncTask<Void, Void, String> {
    // Same server as the registration request in frag_setup_code; one request per version key,
    // answered with the JSON that Database.get_json_backup_<key> writes.
    static final String URL_RESTORE = "http://register.example/restore.php";
    static final String[] KEYS = {"menuversion", "areaversion", "tableversion", "categoryversion"};
    static final Class[] KIEU = {ItemMonAn_noimage[].class, ItemKhuvuc[].class, ItemTable[].class, ItemCategory[].class};
    String mamay = MainActivity.f_setup.get_mac_address_serial();
    Object[] dulieu = new Object[4];
    String[] ketqua = new String[4];

    @Override
    protected String doInBackground(Void... params) {
        Gson gson = new Gson();
        for (int i = 0; i < KEYS.length; i++) {
            try {
                dulieu[i] = gson.fromJson(lay_json(KEYS[i]), KIEU[i]);
            } catch (Exception e) {
                ketqua[i] = "Lỗi phục hồi: " + e.getMessage();
            }
        }
        return null;
    }

    String lay_json(String key) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(URL_RESTORE + "?mamay=" + mamay + "&key=" + key).openConnection();
        boolean ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        BufferedReader reader = new BufferedReader(new InputStreamReader(ok ? connection.getInputStream() : connection.getErrorStream(), "UTF-8"));
        StringBuilder noidung = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            noidung.append(line);
        }
        reader.close();
        if (!ok) throw new IOException(noidung.toString());
        return noidung.toString();
    }

    @Override
    protected void onPostExecute(String s) {
        if (dulieu[0] != null) {
            Database.xoa_bang_mon();
            for (ItemMonAn_noimage mon : (ItemMonAn_noimage[]) dulieu[0])
                Database.them_mathang(mon.code, mon.name, mon.unit, mon.price1);
            ketqua[0] = "Đã phục hồi " + ((Object[]) dulieu[0]).length + " mặt hàng";
        }
        if (dulieu[1] != null) {
            Database.xoa_bang_khuvuc();
            for (ItemKhuvuc khuvuc : (ItemKhuvuc[]) dulieu[1])
                Database.them_khuvuc(String.valueOf(khuvuc.STT), khuvuc.TenKV);
            ketqua[1] = "Đã phục hồi " + ((Object[]) dulieu[1]).length + " nhóm khách hàng";
        }
        if (dulieu[2] != null) {
            Database.xoa_bang_khach();
            for (ItemTable khach : (ItemTable[]) dulieu[2])
                Database.them_khach_hang(khach.table_code, khach.table_name, khach.so_dienthoai);
            ketqua[2] = "Đã phục hồi " + ((Object[]) dulieu[2]).length + " khách hàng";
        }
        if (dulieu[3] != null) {
            Database.xoa_bang_nhom_mon();
            for (ItemCategory nhom : (ItemCategory[]) dulieu[3])
                Database.them_nhom_mon(nhom.id, nhom.name_group);
            ketqua[3] = "Đã phục hồi " + ((Object[]) dulieu[3]).length + " nhóm hàng";
        }
        frag_setup_backup_data_code f = MainActivity.f_backup;
        f.hienthi_kq__restoreMon.setText(ketqua[0]);
        f.hienthi_kq__restoreKV.setText(ketqua[1]);
        f.hienthi_kq__restoreKhach.setText(ketqua[2]);
        f.hienthi_kq__restorenhom.setText(ketqua[3]);
    }
}
