// Stand-in for the SDK's description of a new APK: full download url, md5, size and an optional diff package.
package com.tencent.upgrade.bean;

public class ApkBasicInfo {
    private final String downloadUrl;
    private final String apkMd5;
    private final long apkSize;
    private final DiffPkgInfo diffPkg;

    public ApkBasicInfo(String downloadUrl, String apkMd5, long apkSize, DiffPkgInfo diffPkg) {
        this.downloadUrl = downloadUrl;
        this.apkMd5 = apkMd5;
        this.apkSize = apkSize;
        this.diffPkg = diffPkg;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public long getApkSize() {
        return apkSize;
    }

    public DiffPkgInfo getDiffPkg() {
        return diffPkg;
    }
}
