package app.booklist;

import ac.Unit;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.PositionalPagedLoader;

import com.melvitix.ccc.network.datamodel.IRecommendData;

import java.util.List;

import k0.h_2;

import function2.Function2;

import mc.Intrinsics;

/**
 * Loads topic recommendations page by page. No filter from the view model is involved.
 */
public final class TopicRecommendDataSource extends PositionalPagedLoader<IRecommendData> {
   @Override
   public int getItemCount() {
      // Counts this source's own paged list, read back through the view model. It returns 0 while
      // f() yields null.
      h_2<IRecommendData> items = (h_2<IRecommendData>) this.viewModel.recommendResultB().f();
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
      Intrinsics.f(successAct, "successAct");
      ApiRequestsKt.getTopicRecommend(ApiClient.ApiClientCompanion.getApi(), page, null, 2, null).t(new TopicRecommendCallback(this.viewModel, successAct));
   }

   TopicRecommendDataSource(BookListViewModel viewModel) {
      this.viewModel = viewModel;
   }

   final BookListViewModel viewModel;
}
