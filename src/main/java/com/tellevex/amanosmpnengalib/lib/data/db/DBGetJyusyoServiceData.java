/*
 * Result holder for an address lookup: DBBaseData status fields, plus ken_cd, ken_name and jyusyo
 * filled by setData. Until setData runs they stay 0 or null.
 */
package com.tellevex.amanosmpnengalib.lib.data.db;

/**
 * DB_GetJyusyoServiceのデータクラス。
 * 
 */
public class DBGetJyusyoServiceData extends DBBaseData {
    public int ken_cd;
    public String ken_name;
    public String jyusyo;
    public String state;

    public DBGetJyusyoServiceData(String status, String message,
                                 String server_date) {
        super(status, message, server_date);
    }

    public void setData(int ken_cd, String ken_name, String jyusyo) {
        this.ken_cd = ken_cd;
        this.ken_name = ken_name;
        this.jyusyo = jyusyo;
    }
}
