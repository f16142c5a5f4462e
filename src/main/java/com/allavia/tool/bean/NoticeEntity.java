/*
 * Holds the notice config that Gson fills: a version code, a reward cycle and entries, each with a
 * position, click flag and content. toString turns the whole object back into JSON with a new Gson
 * each call.
 */
package com.allavia.tool.bean;

import com.google.gson.Gson;

import java.util.List;

/** The notice config; toString() is its JSON, which is how it is stored and parsed back. */
public class NoticeEntity {
    private int versionCode;
    private int rewardCycle;
    private List<ResultBean> result;

    public int getVersionCode() {
        return versionCode;
    }

    public int getRewardCycle() {
        return rewardCycle;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class ResultBean {
        /**
         * Gson maps fields by name, so the JSON key is noticePostion; renaming the field would
         * stop it being filled.
         */
        private int noticePostion;
        private boolean click;
        private String noticeContent;

        public int getNoticePosition() {
            return noticePostion;
        }

        public boolean isClick() {
            return click;
        }

        public String getNoticeContent() {
            return noticeContent;
        }
    }
}
