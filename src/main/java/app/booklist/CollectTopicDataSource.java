package app.booklist;

import ac.Unit;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.PositionalPagedLoader;

import com.melvitix.ccc.network.datamodel.ICollectData;

import java.util.List;

import k0.h_2;

import function2.Function2;

import mc.Intrinsics;

/**
 * Loads collected topics page by page, using the sort stored by getCollectTopic.
 */
public final class CollectTopicDataSource extends PositionalPagedLoader<ICollectData> {
   @Override
   public int getItemCount() {
      // Counts this source's own paged list, read back through the view model. It returns 0 while
      // f() yields null.
      h_2<ICollectData> items = (h_2<ICollectData>) this.viewModel.collectResult().f();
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
      Intrinsics.f(successAct, "successAct");
      // The sort is read at load time and is null until getCollectTopic first runs.
      ApiRequestsKt.getCollectTopic(ApiClient.ApiClientCompanion.getApi(), page, null, this.viewModel.getCollectTopicSort(), 2, null).t(new CollectTopicCallback(this.viewModel, successAct));
   }

   CollectTopicDataSource(BookListViewModel viewModel) {
      this.viewModel = viewModel;
   }

   final BookListViewModel viewModel;
}
