package app.ui.page;

import android.app.Activity;

/**
 * Joins fragment-style hosting for activity type A with page callbacks for data type M.
 */
public interface PageHost<A extends Activity, M> extends FragmentHost<A>, PageCallback<M> {

}
