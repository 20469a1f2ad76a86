/*
 * Plain record of one ad's launch status row. AdAppStatusDao.listAppStatus builds it from cursor
 * positions, and saveAppStatus writes only its adid and status.
 */
package cn.ralrinor.android.model;

/**
 * 广告启动状态Model
 */
public class AppStatus {

    int id;// 主键ID
    int adid;// 广告ID
    int status;// 广告启动状态

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Joins id, adid and status with "-", so id 3, adid 12 and status 1 give "3-12-1".
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(getId());
        buf.append("-" + getAdid());
        buf.append("-" + getStatus());
        return buf.toString();
    }

}
