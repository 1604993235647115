/*
 * Loads donation list pages for the list behind commendResultC. loadPage sends the page number
 * with fixed further arguments and hands the reply to UserDonateCallback. getItemCount reports the
 * size of the view model's current donation list.
 */
package app.booklist;

import kotlin.Unit;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.PositionalPagedLoader;

import com.melvitix.ccc.network.datamodel.ICommendData;

import java.util.List;

import androidx.paging.PagedList;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class UserDonateDataSource extends PositionalPagedLoader<ICommendData> {
   @Override
   public int getItemCount() {
      // Returns 0 when the view model has not yet delivered a donation list.
      PagedList<ICommendData> items = (PagedList<ICommendData>) this.viewModel.commendResultC().getValue();
      int count;
      if (items != null) {
         count = items.size();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public void loadPage(int page, Function2<? super Integer, ? super List<? extends ICommendData>, Unit> successAct) {
      Intrinsics.checkNotNullParameter(successAct, "successAct");
      // Apart from the page number, every argument here is fixed, so nothing in the view model
      // alters this request.
      ApiRequestsKt.getUserDonateList(ApiClient.ApiClientCompanion.getApi(), page, null, false, 6, null).enqueue(new UserDonateCallback(this.viewModel, successAct));
   }

   UserDonateDataSource(BookListViewModel viewModel) {
      this.viewModel = viewModel;
   }

   final BookListViewModel viewModel;
}
