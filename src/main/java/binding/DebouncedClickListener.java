package binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** The generated binding's click listener, on ButterKnife's served DebouncingOnClickListener. */
public abstract class DebouncedClickListener extends DebouncingOnClickListener {
    public abstract void onClicked(View v);

    @Override
    public void doClick(View v) {
        onClicked(v);
    }
}
