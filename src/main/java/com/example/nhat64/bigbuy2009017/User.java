/*
 * Holds one user's account fields. type and name are static, so each constructor call overwrites
 * them for every User instance.
 */
package com.example.nhat64.bigbuy2009017;

public class User {
    public static String type = "-1";
    public int code = -1;
    public static String name = "";
    public String areas = "", pass = "", phone = "", user = "";

    public User(String areas, int code, String name, String pass, String phone, String type, String user) {
        this.areas = areas;
        this.code = code;
        this.name = name;
        this.pass = pass;
        this.phone = phone;
        this.type = type;
        this.user = user;
    }
}
