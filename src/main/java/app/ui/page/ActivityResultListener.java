package app.ui.page;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * Both methods default to no-ops, so implementers override only the callback they handle.
 */
public interface ActivityResultListener {
    default void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    default void onRequestPermissionsResult(int requestCode, @Nullable String[] permissions, @Nullable int[] grantResults) {

    }
}
