/*
 * Base ad type holding an id and an rsd, with isValid and canShow hooks that subclasses override.
 * It implements Serializable.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 广告基类，所有广告类型的共同属性
 */
public class AdBase implements Serializable {

    private String rsd = null;
    private String id = null;

    public String getRsd() {
        return rsd;
    }

    public void setRsd(String rsd) {
        this.rsd = rsd;
    }

    /**
     * 是否是可显示的广告
     */
    public boolean isValid(Context context) {
        try {
            if (TextUtils.isEmpty(getId()) || TextUtils.isEmpty(getRsd())) {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Always true here; subclasses add their own display conditions.
     */
    public boolean canShow(Context context) {
        return true;
    }

    public String toString() {
        StringBuffer buff = new StringBuffer();

        buff.append("id:" + getId() + ";");
        buff.append("rsd:" + getRsd() + ";");

        return buff.toString();
    }

}
