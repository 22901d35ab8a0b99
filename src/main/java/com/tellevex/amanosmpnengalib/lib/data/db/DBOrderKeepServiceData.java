/*
 * Result of an order keep call: status fields plus the keep number, order number and two dates set
 * by setKeepData.
 */
package com.tellevex.amanosmpnengalib.lib.data.db;

public class DBOrderKeepServiceData extends DBBaseData {
    public String state;
    public String keep_no;
    public String order_no;
    public String order_date;
    public String kigen_date;

    public DBOrderKeepServiceData(String status, String message, String server_date) {
        super(status, message, server_date);
    }


    /**
     * order_no comes before keep_no in the parameters, the reverse of the field order, so
     * arguments must follow this signature.
     */
    public void setKeepData(String order_no, String keep_no, String order_date, String kigen_date) {
        this.order_no = order_no;
        this.keep_no = keep_no;
        this.order_date = order_date;
        this.kigen_date = kigen_date;
    }
}
