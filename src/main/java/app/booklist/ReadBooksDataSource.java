/*
 * Loads read-book pages for the list behind readBooksResult. Each request sends the page number
 * and the keyword that getReadBooks stored, read back through getCollectTopicSortBy.
 * ReadBooksCallback publishes the total and forwards the items.
 */
package app.booklist;

import kotlin.Unit;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.PositionalPagedLoader;

import com.melvitix.ccc.network.datamodel.IReadData;

import java.util.List;

import androidx.paging.PagedList;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class ReadBooksDataSource extends PositionalPagedLoader<IReadData> {
   @Override
   public int getItemCount() {
      // Counts items in the view model's current read-book list, or returns 0 before one exists.
      PagedList<IReadData> items = (PagedList<IReadData>) this.viewModel.readBooksResult().getValue();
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
      Intrinsics.checkNotNullParameter(successAct, "successAct");
      // getCollectTopicSortBy returns readBooksFilter, so this request carries the read-books
      // keyword.
      ApiRequestsKt.getReadBooks(ApiClient.ApiClientCompanion.getApi(), page, null, this.viewModel.getCollectTopicSortBy(), 2, null).enqueue(new ReadBooksCallback(this.viewModel, successAct));
   }

   ReadBooksDataSource(BookListViewModel viewModel) {
      this.viewModel = viewModel;
   }

   final BookListViewModel viewModel;
}
