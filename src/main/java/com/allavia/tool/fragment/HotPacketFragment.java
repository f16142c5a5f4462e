package com.allavia.tool.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.allavia.tool.App;
import com.allavia.tool.activity.CcHomeActivity;
import com.allavia.tool.bean.HomeEvent;
import com.allavia.tool.bean.NoticeEntity;
import com.allavia.tool.widget.AutoScrollTextView;
import com.allavia.tool.widget.CcLinearLayout;
import com.allavia.tool.widget.DancingNumberView;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.xyuuu.xx.R;

import app.dialog.BaseFragment;

import logging.AppLogger;

import app.accessibility.AccessibilityNodeFinder;
import app.accessibility.ChannelHelper;
import app.accessibility.RedPacketUtils;
import app.accessibility.SharedPreferencesUtils;
import app.accessibility.UmengAnalytics;

import dialog.SuccessListener;

import rom.RomUtils;

import java.text.DecimalFormat;
import java.util.List;

import toast.ToastUtils;

import bus.MessageBus;

public class HotPacketFragment extends BaseFragment {
    @BindView(R.id.btnBack1)
    Button btnBack1;
    @BindView(R.id.btnBack2)
    Button btnBack2;
    @BindView(R.id.btnBack3)
    Button btnBack3;
    @BindView(R.id.sb_ios2)
    SwitchButton sbIos2;              //总开关
    @BindView(R.id.ll_switch)
    CcLinearLayout llSwitch;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.bannerContainer)
    FrameLayout bannerContainer;
    @BindView(R.id.tv_today_money)
    DancingNumberView tvTodayMoney;
    @BindView(R.id.tv_total_money)
    DancingNumberView tvTotalMoney;
    @BindView(R.id.scroll_view)
    AutoScrollTextView scrollView;
    @BindView(R.id.tvConfigInfo)
    TextView tvConfigInfo;
    @BindView(R.id.tvUuid)
    TextView tvUuid;
    @BindView(R.id.rl_back_pop)
    RelativeLayout rlBackPop;
    @BindView(R.id.tvSxld)
    TextView tvSxld;
    @BindView(R.id.tv_back_pop)
    TextView tvBackPop;
    @BindView(R.id.tvBoomNum)
    TextView tvBoomNum;
    @BindView(R.id.llBoomNum)
    LinearLayout llBoomNum;
    @BindView(R.id.tv_number_hot_today)
    TextView tvNumberHotToday;
    @BindView(R.id.tv_number_hot_total)
    TextView tvNumberHotTotal;
    @BindView(R.id.tvJoinQqGroup)
    TextView tvJoinQqGroup;
    UnifiedBannerView bannerView;
    List<NoticeEntity.ResultBean> notices;
    int noticeVersion = 0;
    private int rewardCycle = 0;
    String lastTodayMoney = "";
    String lastTotalMoney = "";


    public static HotPacketFragment newInstance() {
        HotPacketFragment fragment = new HotPacketFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_packet;
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    private void onSxldClicked(View view) {
        showQuickJumpDialog();
    }

    @Override
    protected void initView() {

        if (RomUtils.isXiaomi()) {
            tvBackPop.setText("小米手机需要【后台弹出界面】权限，才能后台抢喔");
        }

        btnBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageBus.get("KEY_BUTTON1").post(1);
            }
        });
        btnBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageBus.get("KEY_BUTTON1").post(2);
            }
        });
        btnBack3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageBus.get("KEY_BUTTON1").post(3);
            }
        });

        tvJoinQqGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketUtils.getInstance().joinQqGroup(getActivity());
            }
        });
        tvSxld.setOnClickListener(view -> onSxldClicked(view));

        initListeners();
        String noticeJson = (String) SharedPreferencesUtils.getPref(getActivity(), "KEY_WECHAT_NOTICE", "");
        if (!TextUtils.isEmpty(noticeJson)) {
            Gson gson = new Gson();
            NoticeEntity entity = gson.fromJson(noticeJson, NoticeEntity.class);
            if (entity != null) {
                App.setNotice(entity);
                noticeVersion = entity.getVersionCode();
                rewardCycle = entity.getRewardCycle();
                hideNotice(entity);
            }
        }

        if (scrollView != null) {
            scrollView.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        sbIos2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ToastUtils.show("设置成功啦");
                    SharedPreferencesUtils.putPref(getActivity(), "KEY_ENABLE_WECHAT", true);
                    showEnabledStatus();
                    showReadOptionDialog();
                } else {
                    SharedPreferencesUtils.putPref(getActivity(), "KEY_ENABLE_WECHAT", false);
                    showClosedStatus();
                }
            }
        });

        llSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageBus.get("KEY_HOME").post(new HomeEvent.HomeResetClick(true));
                if (getActivity() instanceof CcHomeActivity) {
                    ((CcHomeActivity) getActivity()).checkPermissions();
                } else {
                    ToastUtils.show("当前App异常，请重启试试");
                }
            }
        });

        tvTodayMoney.setFormat("%.2f");
        tvTotalMoney.setFormat("%.2f");
    }

    private void onConfigClicked() {
    }

    private void showEnabledStatus() {
        rlContent.setBackgroundColor(getResources().getColor(R.color.color_blue));
        tvStatus.setText("状态：已开启");
    }

    final void hideNotice(NoticeEntity entity) {
        if (scrollView != null) {
            scrollView.setVisibility(View.GONE);
        }
    }

    private void showClosedStatus() {
        rlContent.setBackgroundColor(getResources().getColor(R.color.color_white));
        tvStatus.setText("状态：未开启");
    }

    private void showReadOptionDialog() {

        if (AccessibilityNodeFinder.isSelectToSpeakEnabled()) {
            return;
        }

        boolean show = (boolean) SharedPreferencesUtils.getPref(getActivity(), "KEY_OPTION_READ", true);
        if (show) {
            RedPacketUtils.getInstance().showTutorialDialog(getActivity(), "好的，我知道了",
                    new SuccessListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            SharedPreferencesUtils.putPref(getActivity(), "KEY_OPTION_READ", false);
                        }
                    });
        }
    }

    private void showQuickJumpDialog() {
        RedPacketUtils.getInstance().showTutorialDialog(getActivity(), "快捷跳转",
                new SuccessListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        RedPacketUtils.getInstance().openAccessibilitySettingsSimple(getActivity());
                    }
                });
    }

    public void onJumpResult(boolean isSuccess) {
        if (AccessibilityNodeFinder.isSelectToSpeakEnabled()) {
            if (isSuccess) {
                getSbIos2().toggle();
                MessageBus.get("KEY_HOME").post(new HomeEvent.HomeResetClick(false));
                return;
            }
        } else {
            if (isSuccess) {
                ToastUtils.showLong("离成功仅一步之遥");
                showQuickJumpDialog();
                return;
            } else {
                getSbIos2().setChecked(false);
                return;
            }
        }

    }

    public SwitchButton getSbIos2() {
        return sbIos2;
    }

    public void setSwitchChecked(boolean isChecked) {
        if (sbIos2 != null) {
            sbIos2.setChecked(isChecked);
        }
    }

    public void setBackPopVisible(boolean visible) {
        rlBackPop.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onResume() {
        super.onResume();
        AppLogger.log("jsc_aa", "onResume: " + UmengAnalytics.getInstance().oaid);
        refreshInfo();
        int boom = (int) SharedPreferencesUtils.getPref(getActivity(), "KEY_BOOM_NUM", 0);
        if (boom > 0) {
            tvBoomNum.setText("总共轰炸了" + boom + "次");
            llBoomNum.setVisibility(View.VISIBLE);
        }

        String todayMoney = new DecimalFormat("0.00").format(SharedPreferencesUtils
                .getPref(getActivity(), "KEY_TODAY_MONEY", 0f));
        String totalMoney = new DecimalFormat("0.00").format(SharedPreferencesUtils
                .getPref(getActivity(), "KEY_TOTAL_MONEY", 0f));

        String todayCount = String.valueOf(SharedPreferencesUtils
                .getPref(getActivity(), "KEY_TODAY_COUNT", 0));
        String totalCount = String.valueOf(SharedPreferencesUtils
                .getPref(getActivity(), "KEY_TOTAL_COUNT", 0));

        UmengAnalytics.getInstance().reportPointCountMoney(totalMoney, totalCount);
        tvNumberHotToday.setText("今天为您抢到" + todayCount + "个红包");
        tvNumberHotTotal.setText("总共为您抢到" + totalCount + "个红包");
        tvTodayMoney.setText(todayMoney + "元");
        tvTotalMoney.setText(totalMoney + "元");

        // animate and report only when an amount changed since the last display
        if (!todayMoney.equals(lastTodayMoney) || !totalMoney.equals(lastTotalMoney)) {
            lastTodayMoney = todayMoney;
            lastTotalMoney = totalMoney;
            tvTodayMoney.startDance();
            tvTotalMoney.startDance();

            RedPacketUtils.getInstance().onRewardSubmitted(getActivity(), totalMoney,
                    totalCount, rewardCycle);
        }
    }

    private void refreshInfo() {
        tvUuid.setText(UmengAnalytics.getInstance().getEncodedDeviceId());
        String emulatorSuffix = RedPacketUtils.getInstance().isEmulator() ? "-isEmulator" : "";
        String brand = Build.BRAND;
        String version = Build.VERSION.RELEASE;
        Boolean compatibility = (Boolean) SharedPreferencesUtils.getPref(getActivity(),
                "KEY_COMPATIBILITY", false);
        String compatSuffix = compatibility ? "-compat:true" : "";

        boolean selectToSpeakEnabled = AccessibilityNodeFinder.isSelectToSpeakEnabled();
        String info = brand +
                version +
                "-vx:" + RedPacketUtils.getInstance().getWechatVersion(getActivity()) +
                "." + RedPacketUtils.getInstance().getAppVersionName(getActivity()) +
                ".notice:" + App.getNotice().getVersionCode() +
                "-OR:" + (selectToSpeakEnabled) + emulatorSuffix + "-cl:" +
                ChannelHelper.getInstance().getChannel(getActivity()) + compatSuffix;

        tvConfigInfo.setText(info);
        tvConfigInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.log("jsc", "HotPacketFragment-onClick:");
                onConfigClicked();
            }
        });
        tvSxld.setText(String.format("随选朗读:%s", (selectToSpeakEnabled ? "已开启" : "未开启")));
    }


    @OnClick({
            R.id.tv_back_pop_setting,
            R.id.iv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back_pop_setting:
                FragmentActivity activity = getActivity();
                if (activity instanceof CcHomeActivity) {
                    ((CcHomeActivity) activity).showPermissionDialog(R.layout.dialog_back_pop_layout,
                            getString(R.string.open_back_pop_title), getString(R.string.open_back_pop_button),
                            0);
                }
                break;
            case R.id.iv_cancel:
                rlBackPop.setVisibility(View.GONE);
                break;
            default:
        }
    }
}
