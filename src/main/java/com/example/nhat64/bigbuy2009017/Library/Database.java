/*
 * Static helpers around the app's SQLite database. initDatabase copies a bundled database from
 * assets into the app's databases folder on first run and then opens it. Every other method works
 * through the static field frag_login_code.database, which must hold an open database before any
 * of them is called. They clear the menuitems, tables, areas and menu_group tables, insert rows,
 * and read those tables into Gson JSON strings. The configs table stores key rows: version
 * counters in its number column, and footer and registration values written by delete-then-insert.
 */
package com.example.nhat64.bigbuy2009017.Library;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.nhat64.bigbuy2009017.frag.frag_login_code;
import com.example.nhat64.bigbuy2009017.item.ItemCategory;
import com.example.nhat64.bigbuy2009017.item.ItemKhuvuc;
import com.example.nhat64.bigbuy2009017.item.ItemMonAn_noimage;
import com.example.nhat64.bigbuy2009017.item.ItemTable;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Database {
    /**
     * If the copy throws, the error is only printed and the database is still opened or created by
     * name, so callers always get a handle.
     */
    public static SQLiteDatabase initDatabase(Activity activity, String databasename) {
        try {
            // This is the same dataDir/databases/ path that openOrCreateDatabase resolves a bare
            // name to, so the copied file is the one opened below.
            String outFileName = activity.getApplicationInfo().dataDir + "/databases/" + databasename;
            File f = new File(outFileName);
            // The asset is copied only when no file exists, so an existing database and its
            // changes are never replaced by the bundled one.
            if (!f.exists()) {
                InputStream e = activity.getAssets().open(databasename);
                File folder = new File(activity.getApplicationInfo().dataDir + "/databases/");
                if (!folder.exists()) {
                    folder.mkdir();
                }

                FileOutputStream out = new FileOutputStream(outFileName);
                byte[] buffer = new byte[1024];


                int length;
                // read returns -1 at the end of the stream, which ends the loop. For example, a
                // 2500-byte asset is copied as 1024, 1024 and 452 bytes.
                while ((length = e.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                out.flush();
                out.close();
                e.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return activity.openOrCreateDatabase(databasename, Context.MODE_PRIVATE, null);
    }

    /**
     * Removes every row but keeps the table.
     */
    public static void xoa_bang_mon() {
        frag_login_code.database.execSQL("delete from menuitems");
    }

    public static void xoa_bang_khach() {
        frag_login_code.database.execSQL("delete from tables");
    }

    public static void xoa_bang_khuvuc() {
        frag_login_code.database.execSQL("delete from areas");
    }

    public static void xoa_bang_nhom_mon() {
        frag_login_code.database.execSQL("delete from menu_group");
    }

    /**
     * Changes only an existing 'menuversion' row. If that row is missing, nothing is updated and
     * get_version keeps returning -1.
     */
    public static void updateversion_menu() {
        String query = "update configs set number = number+1  where key='menuversion'";
        frag_login_code.database.execSQL(query);
    }


    public static void updateversion_table() {
        String query = "update configs set number = number+1  where key='tableversion'";
        frag_login_code.database.execSQL(query);
    }

    public static void updateversion_area() {
        String query = "update configs set number = number+1  where key='areaversion'";
        frag_login_code.database.execSQL(query);
    }
    public static void updateversion_nhom_menu() {
        String query = "update configs set number = number+1  where key='categoryversion'";
        frag_login_code.database.execSQL(query);
    }

    /**
     * Serialises all menu_group rows as a JSON array, and an empty table gives "[]".
     */
    public static String get_json_backup_categoryversion() {
        String Json = "";
        ArrayList<ItemCategory> list_category = new ArrayList<>();
        Cursor cursor = frag_login_code.database.rawQuery("SELECT id,name_group FROM menu_group", null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int id = cursor.getInt(0);
            String name_group = cursor.getString(1);
            list_category.add(new ItemCategory(id, name_group));
        }
        cursor.close();
        Gson gson = new Gson();
        Json = gson.toJson(list_category);
        return Json;
    }

    public static String get_json_backup_tableversion() {
        String Json = "";
        ArrayList<ItemTable> list_table = new ArrayList<>();
        // Column indexes 0 to 4 follow this select list. The ItemTable constructor takes a
        // different order, with the literal "3" third and area_code last.
        Cursor cursor = frag_login_code.database.rawQuery("SELECT name,code,offprice,area_code,SDT FROM tables", null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String name = cursor.getString(0);
            String code = cursor.getString(1);
            int offprice = cursor.getInt(2);
            int area_code = cursor.getInt(3);
            String SDT = cursor.getString(4);
            list_table.add(new ItemTable(name, code, "3", offprice, SDT, area_code));
        }
        cursor.close();
        Gson gson = new Gson();
        Json = gson.toJson(list_table);
        return Json;
    }

    public static String get_json_backup_areaversion() {
        String Json = "";
        ArrayList<ItemKhuvuc> list_khuvuc = new ArrayList<>();
        // SELECT * relies on the areas table having id as its first column and name as its second;
        // reordering those columns changes what is read.
        Cursor cursor = frag_login_code.database.rawQuery("SELECT * FROM areas", null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int id = cursor.getInt(0);
            String name = cursor.getString(1);
            list_khuvuc.add(new ItemKhuvuc(id, name));
        }
        cursor.close();
        Gson gson = new Gson();
        Json = gson.toJson(list_khuvuc);
        return Json;
    }

    public static String get_json_backup_menuversion() {
        String Json = "";
        ArrayList<ItemMonAn_noimage> list_mon_an = new ArrayList<>();
        // Numeric columns such as price1 and SL_tonkho are read with getString, which returns
        // their text form, for example 25000 becomes "25000".
        Cursor cursor = frag_login_code.database.rawQuery("SELECT code,name,unit,price1,gh_chu,sl_oder,tag,SL_tonkho,category FROM menuitems ", null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String code = cursor.getString(0);
            String name = cursor.getString(1);
            String unit = cursor.getString(2);
            String price1 = cursor.getString(3);
            String gh_chu = cursor.getString(4);
            String sl_oder = cursor.getString(5);
            String tag = cursor.getString(6);
            String SL_tonkho = cursor.getString(7);
            int category = cursor.getInt(8);
            list_mon_an.add(new ItemMonAn_noimage(code, name, unit, price1, gh_chu, sl_oder, tag, SL_tonkho, category));
        }
        cursor.close();
        Gson gson = new Gson();
        Json = gson.toJson(list_mon_an);
        return Json;
    }

    /**
     * Returns the number from the last matching row, or -1 when the key is absent. A stored value
     * of -1 looks the same as a missing key.
     */
    public static int get_version(String key) {
        int version_ = -1;
        String querry_version = "SELECT number from configs where key =?";
        Cursor cursor = frag_login_code.database.rawQuery(querry_version, new String[]{key});
        int check = cursor.getCount();
        if (check > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                version_ = cursor.getInt(0);
            }
            cursor.close();
            return version_;
        }
        cursor.close();
        return -1;
    }

    /**
     * Type 1 reads 'footer1' and type 2 reads 'footer2', taking only the first row. Any other
     * type, or a missing row, returns the fixed fallback text.
     */
    public static String lay_thongdiep(int type) {
        if (type == 1) {
            Cursor cursor = frag_login_code.database.rawQuery("SELECT string from configs where key='footer1'", null);
            int check = cursor.getCount();
            if (check > 0) {
                if (cursor.getCount() > 0) {
                    cursor.moveToPosition(0);
                    String thongdiep = cursor.getString(0);
                    cursor.close();
                    return thongdiep;
                }
            }
            cursor.close();
        }
        if (type == 2) {
            Cursor cursor = frag_login_code.database.rawQuery("SELECT string from configs where key='footer2'", null);
            int check = cursor.getCount();
            if (check > 0) {
                if (cursor.getCount() > 0) {
                    cursor.moveToPosition(0);
                    String thongdiep = cursor.getString(0);
                    cursor.close();
                    return thongdiep;
                }
            }
            cursor.close();
        }

        return "không xác định";
    }

    /**
     * Delete-then-insert leaves one 'banquyen' row written here. The insert has no column list, so
     * configs must have exactly three columns in the order key, number, string. SQL errors surface
     * as exceptions, so the method never returns false.
     */
    public static boolean luuthongtindangky(String id) {
        frag_login_code.database.execSQL("delete from configs where key='banquyen'");
        String querry = "insert into configs values('banquyen',1,?)";
        frag_login_code.database.execSQL(querry, new Object[]{id});
        return true;
    }

    public static void them_khach_hang(String code, String name, String phone) {
        // area_code is always '1' here, and any other columns of tables take their defaults.
        String querry = "insert into tables(code,area_code,name,SDT) values(?,'1',?,?)";
        frag_login_code.database.execSQL(querry, new Object[]{code, name, phone});
    }

    public static void them_khuvuc(String code, String name) {
        String querry = "insert into areas(code,name) values(?,?)";
        frag_login_code.database.execSQL(querry, new Object[]{code, name});
    }

    public static void them_mathang(String code, String name, String unit, String price1) {
        String querry = "insert into menuitems(code,name,unit,price1) values(?,?,?,?)";
        frag_login_code.database.execSQL(querry, new Object[]{code, name, unit, price1});
    }

    public static void them_nhom_mon(int id, String name_group) {
        String querry = "insert into menu_group(id,name_group) values(?,?)";
        frag_login_code.database.execSQL(querry, new Object[]{id, name_group});
    }


    /**
     * Same single-row pattern as luuthongtindangky for 'footer1' or 'footer2'. Any other type
     * returns false without touching the database.
     */
    public static boolean luuthongtin_footer(String id, int type) {
        if (type == 1) {
            frag_login_code.database.execSQL("delete from configs where key='footer1'");
            String querry = "insert into configs values('footer1',1,?)";
            frag_login_code.database.execSQL(querry, new Object[]{id});
            return true;
        }
        if (type == 2) {
            frag_login_code.database.execSQL("delete from configs where key='footer2'");
            String querry = "insert into configs values('footer2',1,?)";
            frag_login_code.database.execSQL(querry, new Object[]{id});
            return true;
        }

        return false;
    }
}
