/*
 * Supplies user donation pages to paging. getItemCount reads the size of the repository's current
 * user PagedList, or 0 when there is none. loadPage enqueues a list request for the given
 * position; its callback records the total in the repository and returns the items. Unlike the
 * book pager, no id is needed.
 */
package donate2;

import androidx.paging.PagedList;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.PositionalPagedLoader;

import com.melvitix.ccc.network.datamodel.UserDonateData;

import kotlin.jvm.functions.Function2;

public final class UserDonatePager extends PositionalPagedLoader {
    final DonateRepositoryImpl repository;

    UserDonatePager(DonateRepositoryImpl repository) {
        super();
        this.repository = repository;
    }

    @Override
    public int getItemCount() {
        PagedList<UserDonateData> pages = repository.getUserDonates().getValue();
        return pages == null ? 0 : pages.size();
    }

    @Override
    public void loadPage(int position, Function2 successAct) {
        ApiRequestsKt.getUserDonateList$default(ApiClient.Companion.getApi(), position, null, false, 6, null)
                .enqueue(new UserDonateListCallback(repository, successAct));
    }
}
