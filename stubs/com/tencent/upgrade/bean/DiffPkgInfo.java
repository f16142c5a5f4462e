// Stand-in for the SDK's diff package description: where the diff is, its md5 and size, and the base md5 it applies to.
package com.tencent.upgrade.bean;

public class DiffPkgInfo {
    private final String downloadUrl;
    private final String md5;
    private final long size;
    private final String baseMd5;

    public DiffPkgInfo(String downloadUrl, String md5, long size, String baseMd5) {
        this.downloadUrl = downloadUrl;
        this.md5 = md5;
        this.size = size;
        this.baseMd5 = baseMd5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public long getSize() {
        return size;
    }

    public String getBaseMd5() {
        return baseMd5;
    }
}
