/*
 * Loads chapter comment pages for the list behind the view model's commendResult. loadPage
 * requests one page of hot chapter comments and lets ChapterCommentCallback deliver the results.
 * getItemCount reports how many items the current list holds.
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

public final class ChapterCommentDataSource extends PositionalPagedLoader<ICommendData> {
   @Override
   public int getItemCount() {
      // Reads the live list from the view model, so the count is 0 before any list has been
      // delivered.
      PagedList<ICommendData> items = (PagedList<ICommendData>) this.viewModel.commendResult().getValue();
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
      // Only the page number comes from the caller, and nothing is read from the view model for
      // this request.
      ApiRequestsKt.getHotChapterComments(ApiClient.ApiClientCompanion.getApi(), page, null, 2, null).enqueue(new ChapterCommentCallback(this.viewModel, successAct));
   }

   ChapterCommentDataSource(BookListViewModel viewModel) {
      this.viewModel = viewModel;
   }

   final BookListViewModel viewModel;
}
