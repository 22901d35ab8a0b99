/*
 * Holds one filter-preset entry: an id, a resource id and a FilterType. It also carries four
 * adjustment values that start at 0. getFilterNo turns the type into a fixed code string.
 */
package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel;

import jp.co.albetro.library.base.BaseObject;

public class KakouData extends BaseObject {

    public int id = 0;
    public int resID = 0;

    public GPUImageFilterTools.FilterType filterType;
    /**
     * The codes do not follow declaration order. NORMAL gives "0" and VIVID gives "6", and no type
     * maps to "1". A null filterType, as left by clear(), throws at the switch.
     */
    public String getFilterNo(){
        switch(filterType){
            case NORMAL:
                return "0";
            case HIGHKEY:
                return "2";
            case VIVID:
                return "6";
            case MONOCHRO:
                return "3";
            case TOYDIGI:
                return "4";
            case IMPACT:
                return "5";
            default:
                return "0";
        }
    }
    public float kakou_brightness = 0f;
    public float kakou_contrast = 0f;
    public float kakou_saturation = 0f;
    public float kakou_sharp = 0f;

    public KakouData(int id, int resID, GPUImageFilterTools.FilterType type) {
        this.id = id;
        this.kakou_brightness = 0f;
        this.kakou_contrast = 0f;
        this.kakou_saturation = 0f;
        this.kakou_sharp = 0f;



        this.resID = resID;
        this.filterType = type;
    }

    /**
     * Resets only id, resID and filterType. The four adjustment floats keep their values.
     */
    @Override
    public void clear() {
        this.id = 0;
        this.resID = 0;
        this.filterType = null;
    }
}
