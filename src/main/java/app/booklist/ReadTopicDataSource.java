/*
 * Loads read-topic pages for the list behind readBooksResultB. loadPage sends only the page number
 * and lets ReadTopicCallback publish the total and forward the items. getItemCount reads the size
 * of the view model's current list.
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

public final class ReadTopicDataSource extends PositionalPagedLoader<IReadData> {
   @Override
   public int getItemCount() {
      // Returns 0 while the view model has no read-topic list yet.
      PagedList<IReadData> items = (PagedList<IReadData>) this.viewModel.readBooksResultB().getValue();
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
      // No filter is taken from the view model for read topics.
      ApiRequestsKt.getReadTopic(ApiClient.ApiClientCompanion.getApi(), page, null, 2, null).enqueue(new ReadTopicCallback(this.viewModel, successAct));
   }

   ReadTopicDataSource(BookListViewModel viewModel) {
      this.viewModel = viewModel;
   }

   final BookListViewModel viewModel;
}
