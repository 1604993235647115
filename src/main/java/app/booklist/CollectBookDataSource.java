/*
 * Loads collected-book pages for the list behind collectResultB. Each request sends the page
 * number plus the kind, sort, order, limit and keyword that getCollectBooks last stored in the
 * view model. CollectBookCallback publishes the total and passes the items on.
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

public final class CollectBookDataSource extends PositionalPagedLoader<ICollectData> {
   @Override
   public int getItemCount() {
      // The count comes from the view model's current list, and it is 0 when no list has been
      // delivered.
      PagedList<ICollectData> items = (PagedList<ICollectData>) this.viewModel.collectResultB().getValue();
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
      // All five filters are read fresh for each page, so they can be null if getCollectBooks has
      // never run.
      ApiRequestsKt.getCollectBooks(ApiClient.ApiClientCompanion.getApi(), page, null, this.viewModel.getCollectKind(), this.viewModel.getCollectSortBy(), this.viewModel.getCollectOrder(), this.viewModel.getCollectLimit(), this.viewModel.getCollectFilter(), 2, null).enqueue(new CollectBookCallback(this.viewModel, successAct));
   }

   CollectBookDataSource(BookListViewModel viewModel) {
      this.viewModel = viewModel;
   }

   final BookListViewModel viewModel;
}
