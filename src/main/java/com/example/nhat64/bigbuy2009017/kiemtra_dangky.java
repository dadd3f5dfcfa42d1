/*
 * Turns pipe-separated registration records into static string fields and checks license dates.
 * xulythongtin_trave splits a reply, fills the *_tv fields and maps the first field to a message
 * to show. For statuses other than two codes, it also stores the reply through
 * Database.luuthongtindangky. layThongtinDangky loads the stored record from the configs row keyed
 * 'banquyen' into the *_ddk fields. checkTimeLicnet compares its two dates with now, using the
 * formatters held on MainActivity. All state is static, so each call overwrites what the last one
 * left.
 */
package com.example.nhat64.bigbuy2009017;

import android.database.Cursor;

import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.frag.frag_login_code;

import java.util.Calendar;
import java.util.Date;

public class kiemtra_dangky {
    static String thongtindangky = "";
    public static String date_ngaydangky_dautien_ddk = "";
    public static String date_ngaydangky_gannhat_ddk = "";
    public static String date_ngaydangky_gannhat_ddkDMY = "";
    public static String str_tenquan_ddk = "";
    public static String str_nguoi_dangky_ddk = "";
    public static String str_diachi_ddk = "";
    public static String str_sodienthoai_ddk = "";
    public static String str_mamay_ddk = "";
    public static String thoiluongSD_ddk = "";
    public static String[] strTT_ddk;

    public static String str_tenquan_tv = "";
    public static String str_nguoi_dangky_tv = "";
    public static String str_diachi_tv = "";
    public static String str_sodienthoai_tv = "";
    public static String str_mamay_tv = "";
    public static String date_ngaydangky_tv = "";
    public static String thoiluongSD_tv = "";
    public static String[] strTT_dk_tv;
    public static boolean duocphepsudung = false;
    public static String str_trangthai_DK_tv = "";

    /**
     * Fields are cleared first so that a short reply leaves the missing parts empty rather than
     * stale. For example, "DDK|A|B" sets the status "DDK", name "A" and registrant "B", with the
     * rest "". Only the status is trimmed.
     */
    public static String xulythongtin_trave(String str_return) {
        str_tenquan_tv = "";
        str_nguoi_dangky_tv = "";
        str_diachi_tv = "";
        str_sodienthoai_tv = "";
        date_ngaydangky_tv = "";
        thoiluongSD_tv = "";

        // The pipe is escaped because split takes a regex. Trailing empty parts are dropped, so
        // "DDK|A||" yields two parts, and index 0 always exists.
        strTT_dk_tv = str_return.split("\\|");
        duocphepsudung = false;
        for (int i = 0; i < strTT_dk_tv.length; i++) {
            if (i == 0) str_trangthai_DK_tv = strTT_dk_tv[i].toString().trim();
            if (i == 1) str_tenquan_tv = strTT_dk_tv[i];
            if (i == 2) str_nguoi_dangky_tv = strTT_dk_tv[i];
            if (i == 3) str_diachi_tv = strTT_dk_tv[i];
            if (i == 4) str_sodienthoai_tv = strTT_dk_tv[i];
            if (i == 5) date_ngaydangky_tv = strTT_dk_tv[i];
            if (i == 6) thoiluongSD_tv = strTT_dk_tv[i];
        }
        // The first two status codes return before anything is saved. For every other status the
        // reply is stored first; a failed store gives the connection-error message, and an
        // unmatched status after storing gives "khong biet".
        if (kiemtra_dangky.sosanhchuoimoi(str_trangthai_DK_tv.toString(), "CDK")) {
            return "Máy này chưa đăng ký, hãy nhập đủ thông tin và đăng ký";
        } else if (sosanhchuoimoi(str_trangthai_DK_tv.toString(), "DKLR")) {
            return "Máy đã đăng ký - vui lòng chọn Phục hồi thông tin";
        } else {
            if (Database.luuthongtindangky(str_return)) {
                if (sosanhchuoimoi(str_trangthai_DK_tv.toString(), "HET")) {
                    return "Thiết bị đã hết sử dụng \n Thông tin đăng ký:\n" + str_tenquan_tv + "\n" + str_diachi_tv + "\n" + str_sodienthoai_tv;
                } else {
                    if (sosanhchuoimoi(str_trangthai_DK_tv.toString(), "DDK")) {
                        return "Đăng ký thành công \n Hãy đăng nhập lại để sử dụng";
                    } else if (sosanhchuoimoi(str_trangthai_DK_tv.toString(), "DPH")) {
                        return "Đăng phục hồi thành công \n Hãy đăng nhập lại để sử dụng";
                    } else return "khong biet";
                }
            } else {
                return "Có lỗi lúc đăng ký - kiểm tra kết nối internet";
            }
        }
    }

    /**
     * A plain case-sensitive equals; a null str1 throws.
     */
    public static boolean sosanhchuoimoi(String str1, String str2) {
        if (str1.equals(str2)) return true;
        return false;
    }

    /**
     * True when at least one configs row has key 'banquyen'.
     */
    public static boolean kiemtrakeyBQCSDL() {
        Cursor cursor_check_key = frag_login_code.database.rawQuery("select key,number,string from configs where key='banquyen'", null);
        if (cursor_check_key.getCount() == 0) {
            return false;
        } else return true;
    }

    /**
     * Only the first 'banquyen' row is read. Its layout differs from the reply: parts 0 and 5 are
     * skipped, while parts 6 to 9 hold the first date, latest date, duration and device code. With
     * no row, everything is cleared, the duration becomes "0" and it returns false.
     */
    public static boolean layThongtinDangky() {

        Cursor cursor_check_key = frag_login_code.database.rawQuery("select key,number,string from configs where key='banquyen'", null);
        int dem = cursor_check_key.getCount();
        if (dem == 0) {

            str_tenquan_ddk = "";
            str_nguoi_dangky_ddk = "";
            str_diachi_ddk = "";
            str_sodienthoai_ddk = "";
            str_mamay_ddk = "";
            date_ngaydangky_dautien_ddk = "";
            date_ngaydangky_gannhat_ddk = "";
            thoiluongSD_ddk = "0";
            return false;
        } else {
            cursor_check_key.moveToPosition(0);
            thongtindangky = cursor_check_key.getString(2);
            strTT_ddk = thongtindangky.split("\\|");
            for (int i = 0; i < strTT_ddk.length; i++) {
                if (i == 1) str_tenquan_ddk = strTT_ddk[i];
                if (i == 2) str_nguoi_dangky_ddk = strTT_ddk[i];
                if (i == 3) str_diachi_ddk = strTT_ddk[i];
                if (i == 4) str_sodienthoai_ddk = strTT_ddk[i];
                if (i == 6) date_ngaydangky_dautien_ddk = strTT_ddk[i];
                if (i == 7) date_ngaydangky_gannhat_ddk = strTT_ddk[i];
                if (i == 8) thoiluongSD_ddk = strTT_ddk[i];
                if (i == 9) str_mamay_ddk = strTT_ddk[i];
            }
        }
        return true;
    }

    /**
     * Takes the time now, moves it back by day_share days and takes the first branch only if that
     * shifted time is after the latest date and now is after the first date. For example, with
     * day_share 30, a latest date 40 days ago gives "licent ok", and 10 days ago gives the other
     * branch. setLenient(false) on the shared formatter makes out-of-range text such as month 13
     * throw, which ends in the catch. The DMY copy of the latest date is set before the
     * comparison.
     */
    public static String checkTimeLicnet(String date_dangkydautien, String date_dangkygannhat, int day_share) {
        String str_return = "";
        Calendar now_calendar = Calendar.getInstance();

        try {
            MainActivity.fortmat_to_ymd.setLenient(false);
            Date date_now = now_calendar.getTime();
            Date date_dau = MainActivity.fortmat_to_ymd.parse(date_dangkydautien);
            Date date_cuoi = MainActivity.fortmat_to_ymd.parse(date_dangkygannhat);
            date_ngaydangky_gannhat_ddkDMY = MainActivity.fortmat_to_dmy.format(date_cuoi);

            now_calendar.add(Calendar.DAY_OF_YEAR, 0 - day_share);
            Date date_now_tinh_ing = now_calendar.getTime();
            if (date_now_tinh_ing.after(date_cuoi) && date_now.after(date_dau)) {
                str_return = "licent ok";
                duocphepsudung = false;
            } else {
                str_return = str_return + "\n licent khong hop le";
                duocphepsudung = true;
            }
            return str_return + "ngayngay" + date_now_tinh_ing.toString() + "gan nhat" + date_cuoi.toString();
        } catch (Exception e) {
            duocphepsudung = false;
            return "khong kiem tra duoc ban quyen";
        }
    }
}
