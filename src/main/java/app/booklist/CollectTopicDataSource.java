/*
 * Loads collected-topic pages for the list behind collectResult. Each request sends the page
 * number and the sort stored by getCollectTopic, read through getCollectTopicSort.
 * CollectTopicCallback publishes the total and passes the items on.
 */
package app.booklist;

import kotlin.Unit;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.PositionalPagedLoader;

import com.melvitix.ccc.network.datamodel.ICollectData;

import java.util.List;

import androidx.paging.PagedList;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class CollectTopicDataSource extends PositionalPagedLoader<ICollectData> {
   @Override
   public int getItemCount() {
      // Counts items in the view model's current collected-topic list, or returns 0 when there is
      // none yet.
      PagedList<ICollectData> items = (PagedList<ICollectData>) this.viewModel.collectResult().getValue();
      int count;
      if (items != null) {
         count = items.size();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public void loadPage(int page, Function2<? super Integer, ? super List<? extends ICollectData>, Unit> successAct) {
      Intrinsics.checkNotNullParameter(successAct, "successAct");
      // The sort is null until getCollectTopic has stored one.
      ApiRequestsKt.getCollectTopic(ApiClient.ApiClientCompanion.getApi(), page, null, this.viewModel.getCollectTopicSort(), 2, null).enqueue(new CollectTopicCallback(this.viewModel, successAct));
   }

   CollectTopicDataSource(BookListViewModel viewModel) {
      this.viewModel = viewModel;
   }

   final BookListViewModel viewModel;
}
