/*
 * Stand-in for update-app's UpdateAppBean, which no registry serves, under the name its caller
 * uses: what to download, where to, and through which HttpManager.
 */
package com.vector.update_app;

public class b_2 {
    private String apkFileUrl;
    private String targetPath;
    private a_2 httpManager;

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void setHttpManager(a_2 httpManager) {
        this.httpManager = httpManager;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public a_2 getHttpManager() {
        return httpManager;
    }
}
