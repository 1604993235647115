package app.booklist;

import ac.Unit;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.PositionalPagedLoader;

import com.melvitix.ccc.network.datamodel.IReadData;

import java.util.List;

import k0.h_2;

import function2.Function2;

import mc.Intrinsics;

/**
 * Loads read books page by page, sending the keyword stored by getReadBooks.
 */
public final class ReadBooksDataSource extends PositionalPagedLoader<IReadData> {
   @Override
   public int getItemCount() {
      // Counts this source's own paged list, read back through the view model. It returns 0 while
      // f() yields null.
      h_2<IReadData> items = (h_2<IReadData>) this.viewModel.readBooksResult().f();
      int count;
      if (items != null) {
         count = items.size();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public void loadPage(int page, Function2<? super Integer, ? super List<? extends IReadData>, Unit> successAct) {
      Intrinsics.f(successAct, "successAct");
      // getCollectTopicSortBy returns the read-books keyword, which is null until getReadBooks
      // first runs.
      ApiRequestsKt.getReadBooks(ApiClient.ApiClientCompanion.getApi(), page, null, this.viewModel.getCollectTopicSortBy(), 2, null).t(new ReadBooksCallback(this.viewModel, successAct));
   }

   ReadBooksDataSource(BookListViewModel viewModel) {
      this.viewModel = viewModel;
   }

   final BookListViewModel viewModel;
}
