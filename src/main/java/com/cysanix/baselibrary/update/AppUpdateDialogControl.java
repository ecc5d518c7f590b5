/*
 * Holds the settings of one update offer. DownloadService and UpDateUtils read url and localPath
 * from it to pick where the package comes from and where it is saved.
 */
package com.cysanix.baselibrary.update;

/**
 * 升级对话框的设置：版本、更新日志、是否强制、下载地址与保存目录
 */
public class AppUpdateDialogControl {

    private boolean forceUpdate;
    private String update_log;
    private String version;
    /**
     * getAppFile uses the text after the last '/' as the file name, so a url ending in /app.apk
     * saves as localPath/app.apk.
     */
    private String url;
    private String localPath;

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public void setUpdate_log(String update_log) {
        this.update_log = update_log;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
