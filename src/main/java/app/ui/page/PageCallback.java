package app.ui.page;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.callback.PagePresenter;
import app.ui.callback.PermissionCallback;

public interface PageCallback<M> {
    /**
     * Both setters accept null.
     */
    void setData(@Nullable M data);

    void setCallback(@Nullable PermissionCallback callback);

    void release();

    void setInteractive(boolean isInteractive);

    /**
     * Implementations must never return null here.
     */
    @NonNull
    PagePresenter getPresenter();
}
