/*
 * Template base for view fragments. onCreateView inflates the subclass layout and binds it with
 * ButterKnife, onViewCreated then runs initView and then initData, and onDestroyView unbinds. The
 * initialized flag follows the current view: it turns true after setup and false again when the
 * view is destroyed while the fragment lives on.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/** Inflates getLayoutId(), binds it with ButterKnife and runs initView/initData once the view exists. */
public abstract class BaseFragment extends Fragment {
    protected FragmentActivity activity;
    private View rootView;
    private Unbinder unbinder;
    private boolean initialized;

    protected abstract int getLayoutId();

    protected abstract int getTitleId();

    protected abstract void initData();

    protected abstract void initView();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // requireActivity throws when there is no host activity; once attached, the fragment has
        // one.
        activity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment();
    }

    protected void initFragment() {
        initView();
        // initView runs before initData, so data can be written into views that already exist.
        // initialized turns true only after both have returned.
        initData();
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    protected <V extends View> V findViewById(int id) {
        // Only valid after onCreateView; before that, rootView is null.
        return rootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        initialized = false;
        // Unbinding resets the ButterKnife-bound view fields, so they must not be used after the
        // view is destroyed.
        unbinder.unbind();
    }
}
