/*
 * Base of the beta dialog pages. onCreateView either inflates a given layout or builds a dimmed
 * full-screen root with a centered white card, and in both cases stores the title, content and
 * button views in fields. Subclasses call super.onCreateView first, then add views to
 * contentLayout and call initButtons to label and wire the buttons. These fields are set only in
 * onCreateView, so they are usable only after it.
 */
package app.beta.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.beta.common.ViewUtils;

/**
 * Dialog frame: a title, a content area and two buttons. With layoutId 0 the frame is built in
 * code, else layoutId is inflated and its views are found by the tags beta_title, beta_content,
 * beta_cancel_button and beta_confirm_button.
 */
public class BaseDialogFragment extends BaseFragment {
    /**
     * 0 selects the frame built in code; any other value is a layout resource that is inflated
     * instead.
     */
    protected int          layoutId;
    protected Context      context;
    protected LinearLayout contentLayout;
    protected TextView     titleView;
    protected TextView     cancelButton;
    protected TextView     confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is the hosting activity, used to build every child view below, including views that
        // subclasses add.
        context = getActivity();
        if (layoutId != 0) {
            View view = inflater.inflate(layoutId, container, false);
            // A tag missing from the inflated layout leaves that field null. initButton skips a
            // null button.
            titleView = (TextView) view.findViewWithTag("beta_title");
            contentLayout = (LinearLayout) view.findViewWithTag("beta_content");
            cancelButton = (TextView) view.findViewWithTag("beta_cancel_button");
            confirmButton = (TextView) view.findViewWithTag("beta_confirm_button");
            return view;
        }
        // All spacing is given in dp and converted here. The card padding is 16 dp, and the
        // title's bottom padding is half of that.
        int pad = ViewUtils.dp2px(context, 16);
        FrameLayout root = new FrameLayout(context);
        // The root fills the host, and its black at alpha 0x80 dims whatever lies beneath. The
        // card on top of it is a fixed 280 dp wide and centered.
        root.setBackgroundColor(0x80000000);
        LinearLayout frame = new LinearLayout(context);
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.setPadding(pad, pad, pad, pad);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(ViewUtils.dp2px(context, 6));
        frame.setBackgroundDrawable(card);
        root.addView(frame, new FrameLayout.LayoutParams(ViewUtils.dp2px(context, 280),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#212121"));
        titleView.setTextSize(18.0f);
        titleView.setPadding(0, 0, 0, pad / 2);
        frame.addView(titleView);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        frame.addView(contentLayout);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(0, pad, 0, 0);
        // Cancel is added before confirm, so it sits on the left.
        cancelButton = newButton(buttons, "#757575");
        confirmButton = newButton(buttons, "#1E88E5");
        frame.addView(buttons);
        return root;
    }

    private TextView newButton(LinearLayout row, String color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor(color));
        button.setTextSize(16.0f);
        int pad = ViewUtils.dp2px(context, 10);
        button.setPadding(pad, pad, pad, pad);
        // Zero width with weight 1 splits the row equally between visible buttons. When one button
        // is GONE, the other takes the whole row.
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /** A null text hides that button. */
    protected void initButtons(String cancelText, View.OnClickListener cancelListener,
                               String confirmText, View.OnClickListener confirmListener) {
        initButton(cancelButton, cancelText, cancelListener);
        initButton(confirmButton, confirmText, confirmListener);
    }

    private static void initButton(TextView button, String text, View.OnClickListener listener) {
        if (button == null) {
            return;
        }
        // The text and listener are set even on a hidden button. Only visibility decides whether
        // the button can be seen and pressed.
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(listener);
    }
}
