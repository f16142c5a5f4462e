/*
 * ViewPager2 adapter over a list of fragment instances. createFragment returns the stored instance
 * at that position, and the item count is the list size. addFragment only appends to the list and
 * sends no change notification from here.
 */
package app.dialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter<F extends Fragment> extends FragmentStateAdapter {
    private List<F> fragments = new ArrayList<>();

    public FragmentListAdapter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * @param position 当前Item的位置
     */
    @Override
    @NonNull
    public Fragment createFragment(int position) {
        // Positions outside 0 to size - 1 throw IndexOutOfBoundsException from the list.
        return fragments.get(position);
    }

    /**
     * @return 总的Item个数
     */
    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * 往Adapter中添加Fragment
     */
    public void addFragment(F fragment) {
        fragments.add(fragment);
    }
}
