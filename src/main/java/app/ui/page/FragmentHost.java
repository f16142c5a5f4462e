package app.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.launch.ActivityStarter;

/**
 * Declares the fragment methods a page relies on, so pages can work through this interface.
 */
public interface FragmentHost<A extends Activity> extends ActivityStarter {
    @Nullable
    A getActivity();

    boolean isAdded();

    boolean isRemoving();

    void setArguments(@Nullable Bundle args);

    @Nullable
    Bundle getArguments();

    void setRetainInstance(boolean retain);

    @Override
    void startActivity(Intent intent);

    /**
     * Request codes must stay within 1..0xffff, the 16-bit range that fragment request codes are
     * limited to.
     */
    @Override
    void startActivityForResult(Intent intent, @IntRange(from = 1, to = 0xffff) int requestCode);

    void requestPermissions(@NonNull String[] permissions, @IntRange(from = 1, to = 0xffff) int requestCode);
}
