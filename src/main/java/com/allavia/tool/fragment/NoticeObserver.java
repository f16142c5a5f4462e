package com.allavia.tool.fragment;

import com.allavia.tool.App;
import com.allavia.tool.bean.NoticeEntity;

import logging.AppLogger;

import app.accessibility.SharedPreferencesUtils;

import io.reactivex.disposables.Disposable;

import observer.DataObserver;

import error.ErrorHelper;

import toast.ToastUtils;

class NoticeObserver implements DataObserver<NoticeEntity> {

    private final HotPacketFragment fragment;

    NoticeObserver(HotPacketFragment hotPacketFragment) {
        fragment = hotPacketFragment;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(NoticeEntity noticeEntity) {
        AppLogger.log("jsc", "HotPacketFragment-onNext:" + noticeEntity.toString() + "noticeVersionCode:" + fragment.noticeVersion);
        if (noticeEntity.getVersionCode() > fragment.noticeVersion) {
            App.setNotice(noticeEntity);
            SharedPreferencesUtils.putPref(fragment.getActivity(), "KEY_WECHAT_NOTICE", noticeEntity.toString());
            fragment.hideNotice(noticeEntity);
        }
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.show(ErrorHelper.getMessage(e));
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
