/*
 * Supplies one fragment per page of a ViewPager2, choosing the fragment type from the
 * AchievementPage value at each position of the list given at construction.
 */
package achievement.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import app.base.BaseFragment;
import com.melvitix.ccc.view.user.achievement.AchievementPage;

public final class AchievementPagerAdapter extends FragmentStateAdapter {
    private final List<AchievementPage> tabs;

    @SuppressWarnings("unchecked")
    public AchievementPagerAdapter(FragmentActivity activity, List<? extends AchievementPage> tabList) {
        super(activity);
        // The list is only read here, so the wider element type is never written through.
        tabs = (List<AchievementPage>) tabList;
    }

    @Override
    public Fragment createFragment(int position) {
        AchievementPage page = tabs.get(position);
        BaseFragment fragment;
        switch (page) {
            case TITLE_MANAGE:
                fragment = new TitleManageFragment();
                break;
            case READ_RECORD:
                fragment = new ReadRecordFragment();
                break;
            default:
                // Any page value other than TITLE_MANAGE and READ_RECORD ends here with an
                // exception.
                throw new NoWhenBranchMatchedException();
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }
}
