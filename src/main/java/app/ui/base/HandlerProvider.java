package app.ui.base;

import android.os.Handler;
import android.os.Looper;

public interface HandlerProvider {
    /**
     * Interface fields are static, so every implementer shares this one main-thread handler.
     */
    Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    default Handler getHandler() {
        return MAIN_HANDLER;
    }
}
