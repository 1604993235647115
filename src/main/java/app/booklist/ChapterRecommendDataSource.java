/*
 * Loads chapter recommendation pages for the list behind recommendResult. Each loadPage call reads
 * the view model's current recommendation type and sends it with the page number.
 * ChapterRecommendCallback then publishes the total and passes the items on.
 */
package app.booklist;

import kotlin.Unit;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.PositionalPagedLoader;

import com.melvitix.ccc.network.datamodel.IRecommendData;

import java.util.List;

import androidx.paging.PagedList;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class ChapterRecommendDataSource extends PositionalPagedLoader<IRecommendData> {
   @Override
   public int getItemCount() {
      // Counts items in the view model's current list, or 0 while that list is still null.
      PagedList<IRecommendData> items = (PagedList<IRecommendData>) this.viewModel.recommendResult().getValue();
      int count;
      if (items != null) {
         count = items.size();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public void loadPage(int page, Function2<? super Integer, ? super List<? extends IRecommendData>, Unit> successAct) {
      Intrinsics.checkNotNullParameter(successAct, "successAct");
      // getRecommendType is read at request time, so a type set by getChapterRecommend applies
      // only to pages loaded after it.
      ApiRequestsKt.getChapterRecommend(ApiClient.ApiClientCompanion.getApi(), page, null, this.viewModel.getRecommendType(), 2, null).enqueue(new ChapterRecommendCallback(this.viewModel, successAct));
   }

   ChapterRecommendDataSource(BookListViewModel viewModel) {
      this.viewModel = viewModel;
   }

   final BookListViewModel viewModel;
}
