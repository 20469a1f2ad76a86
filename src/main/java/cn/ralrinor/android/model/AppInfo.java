/*
 * Plain record of one installed ad app as stored in the AdAppInfo table. AdAppInfoDao.queryAppInfo
 * fills it from cursor columns, while saveAppInfo writes the matching columns from separate
 * parameters rather than from this type. The version code is an int here, while AdDetail and
 * AdSummary keep it as a string.
 */
package cn.ralrinor.android.model;

/**
 * 广告应用信息Model
 */

public class AppInfo {

    int id;// 主键ID
    int adid;// 广告ID
    String appName;// 广告应用名称
    String pkgName;// 广告应用包名
    int vcode;// 广告应用版本号
    String vname;// 广告应用版本名称
    String adTime;// 广告投放时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getAppName() {
        return appName;
    }

    public void setVcode(int vcode) {
        this.vcode = vcode;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setAdTime(String adTime) {
        this.adTime = adTime;
    }

    public int getVcode() {
        return vcode;
    }

    public String getVname() {
        return vname;
    }

    public String getAdTime() {
        return adTime;
    }

    /**
     * Joins the labelled fields with "-", so id 1, adid 42 and vcode 3 give
     * "ID:1-ADID:42-AppName:...-VCode:3-...".
     */
    public String toString(){
        StringBuffer buf = new StringBuffer();
        buf.append("ID:"+getId());
        buf.append("-ADID:"+getAdid());
        buf.append("-AppName:"+getAppName());
        buf.append("-PKG_NAME:"+getPkgName());
        buf.append("-VCode:"+getVcode());
        buf.append("-VName:"+getVname());
        buf.append("-AD_TIME:"+getAdTime());
        return buf.toString();
    }
}
