package com.allavia.tool.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import binding.DebouncedClickListener;
import binding.ViewFinder;

import com.allavia.tool.widget.AutoScrollTextView;
import com.allavia.tool.widget.CcLinearLayout;
import com.allavia.tool.widget.DancingNumberView;
import com.kyleduo.switchbutton.SwitchButton;
import com.xyuuu.xx.R;

public class HotPacketFragment_ViewBinding implements Unbinder {
  private HotPacketFragment target;

  private View viewBackPopSetting;

  private View viewCancel;

  @UiThread
  public HotPacketFragment_ViewBinding(final HotPacketFragment target, View source) {
    this.target = target;

    View view;
    target.btnBack1 = ViewFinder.findViewAsType(source, R.id.btnBack1, "field 'btnBack1'", Button.class);
    target.btnBack2 = ViewFinder.findViewAsType(source, R.id.btnBack2, "field 'btnBack2'", Button.class);
    target.btnBack3 = ViewFinder.findViewAsType(source, R.id.btnBack3, "field 'btnBack3'", Button.class);
    target.sbIos2 = ViewFinder.findViewAsType(source, R.id.sb_ios2, "field 'sbIos2'", SwitchButton.class);
    target.llSwitch = ViewFinder.findViewAsType(source, R.id.ll_switch, "field 'llSwitch'", CcLinearLayout.class);
    target.tvStatus = ViewFinder.findViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.rlContent = ViewFinder.findViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.bannerContainer = ViewFinder.findViewAsType(source, R.id.bannerContainer, "field 'bannerContainer'", FrameLayout.class);
    target.tvTodayMoney = ViewFinder.findViewAsType(source, R.id.tv_today_money, "field 'tvTodayMoney'", DancingNumberView.class);
    target.tvTotalMoney = ViewFinder.findViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", DancingNumberView.class);
    target.scrollView = ViewFinder.findViewAsType(source, R.id.scroll_view, "field 'scrollView'", AutoScrollTextView.class);
    target.tvConfigInfo = ViewFinder.findViewAsType(source, R.id.tvConfigInfo, "field 'tvConfigInfo'", TextView.class);
    target.tvUuid = ViewFinder.findViewAsType(source, R.id.tvUuid, "field 'tvUuid'", TextView.class);
    target.rlBackPop = ViewFinder.findViewAsType(source, R.id.rl_back_pop, "field 'rlBackPop'", RelativeLayout.class);
    target.tvSxld = ViewFinder.findViewAsType(source, R.id.tvSxld, "field 'tvSxld'", TextView.class);
    target.tvBackPop = ViewFinder.findViewAsType(source, R.id.tv_back_pop, "field 'tvBackPop'", TextView.class);
    target.tvBoomNum = ViewFinder.findViewAsType(source, R.id.tvBoomNum, "field 'tvBoomNum'", TextView.class);
    target.llBoomNum = ViewFinder.findViewAsType(source, R.id.llBoomNum, "field 'llBoomNum'", LinearLayout.class);
    target.tvNumberHotToday = ViewFinder.findViewAsType(source, R.id.tv_number_hot_today, "field 'tvNumberHotToday'", TextView.class);
    target.tvNumberHotTotal = ViewFinder.findViewAsType(source, R.id.tv_number_hot_total, "field 'tvNumberHotTotal'", TextView.class);
    target.tvJoinQqGroup = ViewFinder.findViewAsType(source, R.id.tvJoinQqGroup, "field 'tvJoinQqGroup'", TextView.class);
    view = ViewFinder.findView(source, R.id.tv_back_pop_setting, "method 'onViewClicked'");
    viewBackPopSetting = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onClicked(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = ViewFinder.findView(source, R.id.iv_cancel, "method 'onViewClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onClicked(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotPacketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack1 = null;
    target.btnBack2 = null;
    target.btnBack3 = null;
    target.sbIos2 = null;
    target.llSwitch = null;
    target.tvStatus = null;
    target.rlContent = null;
    target.bannerContainer = null;
    target.tvTodayMoney = null;
    target.tvTotalMoney = null;
    target.scrollView = null;
    target.tvConfigInfo = null;
    target.tvUuid = null;
    target.rlBackPop = null;
    target.tvSxld = null;
    target.tvBackPop = null;
    target.tvBoomNum = null;
    target.llBoomNum = null;
    target.tvNumberHotToday = null;
    target.tvNumberHotTotal = null;
    target.tvJoinQqGroup = null;

    viewBackPopSetting.setOnClickListener(null);
    viewBackPopSetting = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
