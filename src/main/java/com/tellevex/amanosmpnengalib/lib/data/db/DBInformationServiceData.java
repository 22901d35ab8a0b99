/*
 * Information notice result: status fields plus update date, text and top link set by setInfoData.
 */
package com.tellevex.amanosmpnengalib.lib.data.db;

import jp.co.albetro.library.util.UtilDate;

/**
 * DB_InformationServiceのデータクラス。
 *
 *
 */
public class DBInformationServiceData extends DBBaseData {
    public String upd_date;
    public String info;
    public String top_link_url;

    public DBInformationServiceData(String status, String message, String server_date) {
        super(status, message, server_date);
    }

    public void setInfoData(String update_date, String info, String top_link_url) {
        // The update date is reformatted through UtilDate into the pattern yyyy/MM/dd HH:mm before
        // storing.
        this.upd_date = UtilDate.getStringDateFormat(update_date, "yyyy/MM/dd HH:mm");
        this.info = info;
        this.top_link_url = top_link_url;
    }
}
