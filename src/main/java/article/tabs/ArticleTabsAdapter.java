/*
 * Backs a ViewPager2 with one fragment per entry in the given section list. Each ArticleSection
 * value picks the fragment type. The page count equals the list size and pages follow list order,
 * so the caller's list decides which tabs appear and in what order.
 */
package article.tabs;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import app.article.adapter.ArticleColumnFragment;

import home.ArticleHomeFragment;

import special.SpecialReportDetailFragment;
import special.SpecialReportFragment;

import app.article2.ArticleTopicFragment;

import com.melvitix.ccc.view.article.ArticleSection;

public final class ArticleTabsAdapter extends FragmentStateAdapter {
    private final List<ArticleSection> tabList;

    public ArticleTabsAdapter(Fragment fragment, List<? extends ArticleSection> tabList) {
        // Fragments are hosted by the fragment's activity, so requireActivity throws if the
        // fragment is not attached when the adapter is built.
        super(fragment.requireActivity());
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(tabList, "tabList");
        this.tabList = (List<ArticleSection>) tabList;
    }

    @Override
    public int getItemCount() {
        return tabList.size();
    }

    @Override
    public Fragment createFragment(int position) {
        // Each call builds a new fragment instance. ACTIVITY_NEWS maps to
        // SpecialReportDetailFragment.
        switch (this.tabList.get(position)) {
            case HOME:
                return new ArticleHomeFragment();
            case TOPIC:
                return new ArticleTopicFragment();
            case COLUMN:
                return new ArticleColumnFragment();
            case SPECIAL_REPORT:
                return new SpecialReportFragment();
            case ACTIVITY_NEWS:
                return new SpecialReportDetailFragment();
            default:
                // Reached only for an ArticleSection value that has no case above.
                throw new NoWhenBranchMatchedException();
        }
    }
}
