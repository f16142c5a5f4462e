package com.allavia.tool.bean;

/** The settings file assets/app_config.json. */
public class AppConfig {
    private String downloadUrl;
    private IdList currentIdList;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public IdList getCurrentIdList() {
        return currentIdList;
    }

    /** View ids of the red packet's description nodes in the chat app. */
    public static class IdList {
        private String open_tv_desc;
        private String content_tv_desc;

        public String getOpen_tv_desc() {
            return open_tv_desc;
        }

        public String getContent_tv_desc() {
            return content_tv_desc;
        }
    }
}
