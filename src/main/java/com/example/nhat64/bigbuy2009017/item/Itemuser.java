package com.example.nhat64.bigbuy2009017.item;

/**
 * One users row: code, full name, login name, role (type) and password.
 */
public class Itemuser {
    public int id;
    public String fullname, username, vaitro, password;

    public Itemuser(int id, String fullname, String username, String vaitro, String password) {
        this.id = id;
        this.fullname = fullname;
        this.username = username;
        this.vaitro = vaitro;
        this.password = password;
    }
}
