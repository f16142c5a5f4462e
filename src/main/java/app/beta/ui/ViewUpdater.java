/*
 * Callbacks for initializing, binding, clicking, showing, dismissing and recycling a container
 * view with a response of type T.
 */
package app.beta.ui;

import android.content.Context;
import android.view.View;

public interface ViewUpdater<T> {
    void initView(Context context, View containerView, T resp);

    void bindData(Context context, View containerView, T resp);

    void onClick(Context context, View containerView, T resp);

    void onShow(Context context, View containerView, T resp);

    void onDismiss(Context context, View containerView, T resp);

    void onRecycle(Context context, View containerView, T resp);
}
