/*
 * Stand-in for update-app's UpdateAppBean, which no registry serves: what to download, where to,
 * and through which HttpManager.
 */
package com.vector.update_app;

public class UpdateAppBean {
    private String apkFileUrl;
    private String targetPath;
    private HttpManager httpManager;

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void setHttpManager(HttpManager httpManager) {
        this.httpManager = httpManager;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public HttpManager getHttpManager() {
        return httpManager;
    }
}
