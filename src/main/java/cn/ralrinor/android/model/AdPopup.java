/*
 * Popup ad whose requirements depend on showMode: mode "1" uses title and leftImage, "2" uses
 * picture and "3" uses url. isValid checks that the fields the mode needs are filled. canShow
 * checks that the needed resource is ready: a decoded bitmap from ImageLoader2, a cached GIF file
 * named by the md5 of the picture string, or HTML files listed by AdLoader for a zip URL. It keeps
 * its own id and rsd and overrides their getters, so AdBase's check reads these copies.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.ralrinor.android.ads.AdLoader;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.ImageLoader2;

/**
 * 弹出广告
 */
public class AdPopup extends AdBase {

    /**
     * Hides the base field; AdBase.isValid sees this value through the overridden getRsd.
     */
    private String rsd = null;
    private String id = null;
    private String leftImage = null;
    private String title = null;
    private String subtitle = null;
    private String clickUrl = null;
    private String rightImage = null;
    private String picture = null;
    private String bannerImage = null;
    private String bannerBackground = null;
    private String titleColor = null;
    private String showPos = null;// 广告显示位置
    
    public String getRsd() {
        return rsd;
    }

    /**
     * Common requirement: id, rsd and showMode are non-empty. Mode "1" also needs title, mode
     * "2" needs picture, and mode "3" needs url. Any other mode passes with only the common
     * fields, and the base check is then applied.
     */
    public boolean isValid(Context context) {
        try {
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(rsd)
                    || TextUtils.isEmpty(showMode)) {
                return false;
            }

            if ("1".equals(showMode)) {
                if (TextUtils.isEmpty(title)) {
                    return false;
                }
            } else if ("2".equals(showMode)) {
                if (TextUtils.isEmpty(picture)) {
                    return false;
                }
            } else if ("3".equals(showMode)) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
            }
        } catch (Exception e) {
            return super.isValid(context);
        }
        return super.isValid(context);
    }

    public void setRsd(String rsd) {
        this.rsd = rsd;
    }

    public String getId() {
        return id;
    }

    /**
     * An empty showMode gives false, and a non-empty mode other than "1", "2" or "3" gives true.
     * If a check throws, for example because picture is null in mode "2", the exception is
     * swallowed and AdBase.canShow returns true.
     */
    public boolean canShow(Context context) {
        try {
            if (!TextUtils.isEmpty(showMode)) {
                if ("1".equals(showMode)) {
                    if (TextUtils.isEmpty(title)) {
                        return false;
                    }
                    // Mode "1" tests whether the image at leftImage is available, even though the
                    // earlier check only confirmed title.
                    Bitmap mBitmap = ImageLoader2.getBitmap(context, getLeftImage());
                    if (mBitmap == null) {
                        return false;
                    }
                } else if ("2".equals(showMode)) {
                    // 是否是动图
                    if (picture.endsWith(".gif") || picture.endsWith(".Gif")
                            || picture.endsWith(".GIF")) {
                        // The cache file name is the md5 of the full picture string, so the code
                        // that writes the cache must use the same key.
                        String name = AppUtils.md5(picture);
                        // The cached file must exist and be non-empty; a zero-length file counts
                        // as not ready.
                        if (FileUtils.getCacheFile(context, name) == null
                                || FileUtils.getCacheFile(context, name)
                                        .length() == 0) {
                            return false;
                        }
                        // Once the cached file is there, a GIF picture skips the bitmap decode
                        // entirely.
                        return true;
                    }
                    Bitmap mBitmap = ImageLoader2.getBitmap(context,
                            getPicture());
                    if (mBitmap == null) {
                        return false;
                    }
                    if (TextUtils.isEmpty(picture)) {
                        return false;
                    }
                } else if ("3".equals(showMode)) {

                    if (TextUtils.isEmpty(url)) {
                        return false;
                    }
                    // Uses the same three-spelling match as for GIF. In mode "3" a non-zip URL
                    // only needs to be non-empty.
                    if (url.endsWith(".zip") || url.endsWith(".Zip")
                            || url.endsWith(".ZIP")) {
                        // If listHtmlFiles finds zero HTML files for the archive at url, the ad is
                        // not ready.
                        if (new AdLoader(context).listHtmlFiles(getUrl()).length == 0) {
                            return false;
                        }
                    }
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

        }
        return super.canShow(context);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getReconfirm() {
        return reconfirm;
    }

    public void setReconfirm(String reconfirm) {
        this.reconfirm = reconfirm;
    }

    public String getShowPos() {
        return showPos;
    }

    public void setShowPos(String showPos) {
        this.showPos = showPos;
    }
    /**
     * showMode is compared as a string against "1", "2" and "3" in both isValid and canShow.
     */
    private String showMode = null;//广告显示模式
    private String openWay = null;//显示页面的打开方式
    private String url =null;//广告显示页面url
    private String reconfirm = null;; // 二次确认
    private String pname = null;

    public String getShowMode() {
        return showMode;
    }

    public void setShowMode(String showMode) {
        this.showMode = showMode;
    }

    public String getOpenWay() {
        return openWay;
    }

    public void setOpenWay(String openWay) {
        this.openWay = openWay;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public String getLeftImage() {
        return leftImage;
    }

    public void setLeftImage(String leftImage) {
        this.leftImage = leftImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getRightImage() {
        return rightImage;
    }

    public void setRightImage(String rightImage) {
        this.rightImage = rightImage;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getBannerBackground() {
        return bannerBackground;
    }

    public void setBannerBackground(String bannerBackground) {
        this.bannerBackground = bannerBackground;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Uses short keys, for example "p:" for picture and "td:" for subtitle, so id "9" appears as
     * "id:9;".
     */
    public String toString() {

        StringBuffer buff = new StringBuffer();
        buff.append("bg:" + getBannerBackground() + ";");
        buff.append("bp:" + getBannerImage() + ";");
        buff.append("i:" + getLeftImage() + ";");
        buff.append("id:" + getId() + ";");
        buff.append("o:" + getClickUrl() + ";");
        buff.append("p:" + getPicture() + ";");
        buff.append("r:" + getRightImage() + ";");
        buff.append("rsd:" + getRsd() + ";");
        buff.append("stc:" + getTitleColor() + ";");
        buff.append("td:" + getSubtitle() + ";");
        buff.append("spos:"+getShowPos()+";");
        buff.append("smode:"+getShowMode()+";");
        buff.append("ow:"+getOpenWay()+";");
        buff.append("url:"+getUrl()+";");
        buff.append("reconfirm:" + getReconfirm() + ";");
        buff.append("pname:" + getPname() + ";");

        return buff.toString();
    }
}
