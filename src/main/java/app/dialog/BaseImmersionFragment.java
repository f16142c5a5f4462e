/*
 * Applies status-bar immersion through ImmersionBar when the fragment initializes and again each
 * time it becomes visible to the user. Subclasses can turn it off with isImmersionEnabled or
 * change the fit flag with isStatusBarFitEnabled.
 */
package app.dialog;

public abstract class BaseImmersionFragment extends app.dialog.BaseFragment {

    /**
     * Holds the most recently built configuration and is written only by getImmersionBar.
     */
    private com.gyf.immersionbar.ImmersionBar immersionBar;

    /**
     * 获取状态栏沉浸的配置
     */
    private com.gyf.immersionbar.ImmersionBar getImmersionBar() {
        // Rebuilds the configuration on each call and stores it in immersionBar. fitsSystemWindows
        // receives isStatusBarFitEnabled().
        return immersionBar = com.gyf.immersionbar.ImmersionBar.with(this).fitsSystemWindows(isStatusBarFitEnabled());
    }

    /**
     * 初始化沉浸式
     */
    protected void initImmersionBar() {
        // When disabled, neither the bar nor the title offset is applied.
        if (isImmersionEnabled()) {
            getImmersionBar().init();
            // Only positive ids are looked up. The view is found in this fragment and passed with
            // the inherited activity.
            if (getTitleId() > 0) {
                com.gyf.immersionbar.ImmersionBar.setTitleBar(activity, findViewById(getTitleId()));
            }
        }
    }

    /**
     * 是否在Fragment使用沉浸式
     */
    protected boolean isImmersionEnabled() {
        return true;
    }

    /**
     * 传给沉浸式配置的开关
     *
     * @return the boolean
     */
    protected boolean isStatusBarFitEnabled() {
        return true;
    }


    @Override
    protected void initFragment() {
        // Immersion is set before the parent's initialization runs.
        initImmersionBar();
        super.initFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-applies only after initialization. A hint that arrives earlier is covered by
        // initFragment.
        if (isVisibleToUser && isImmersionEnabled() && isInitialized()) {
            getImmersionBar().init();
        }
    }
}
