/*
 * Reuses the shared message layout with fixed title and button labels, set in the constructor.
 * setRewardInfo fills the message text. Each button dismisses, then calls onCancel or onConfirm
 * when a listener is set.
 */
package dialog;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.xyuuu.xx.R;

import app.dialog.BaseDialogFragment;

/** Asks for a donation after the grabbed count and money. */
public class RedPacketDialog extends BaseDialogFragment.DialogFragmentBuilder<RedPacketDialog> {
    private RedPacketListener listener;

    public RedPacketDialog(FragmentActivity activity) {
        super(activity);
        setContentLayout(R.layout.dialog_message);
        this.<TextView>findView(R.id.tv_title).setText("感谢使用");
        this.<TextView>findView(R.id.btn_cancel).setText("下次吧");
        this.<TextView>findView(R.id.btn_confirm).setText("支持一下");
        findView(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        findView(R.id.btn_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public RedPacketDialog setRewardInfo(String money, String count) {
        // Count comes before money in the text, though money is the first parameter. Both are
        // inserted as given; for example, money "3.5" and count "2" put 2 and then 3.5 into the
        // sentence.
        this.<TextView>findView(R.id.tv_message).setText("已为您抢到" + count + "个红包，共" + money
                + "元。\n您的支持是我们持续更新的动力！");
        return this;
    }

    public RedPacketDialog setListener(RedPacketListener listener) {
        this.listener = listener;
        return this;
    }

    public interface RedPacketListener {
        void onCancel();

        void onConfirm();
    }
}
