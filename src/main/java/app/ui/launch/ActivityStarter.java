package app.ui.launch;

import android.content.Intent;

/**
 * Starts activities the way a fragment or an activity does.
 */
public interface ActivityStarter {
    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);
}
