/*
 * Handles one reply for a page of collected topics. On code 0 it writes the total to the view
 * model's booksPageResult, then passes the total and items to the loader's success action. A null
 * reply or a nonzero code is ignored.
 */
package app.booklist;

import kotlin.Unit;

import app.network.callback.ApiCallback;

import com.melvitix.ccc.network.datamodel.CollectTopicResponse;
import com.melvitix.ccc.network.datamodel.ICollectData;

import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class CollectTopicCallback extends ApiCallback<CollectTopicResponse> {
   CollectTopicCallback(BookListViewModel viewModel, Function2<? super Integer, ? super List<? extends ICollectData>, Unit> successAct) {
      super(false, 1, null);
      this.viewModel = viewModel;
      this.callback = (Function2<Integer, List<? extends ICollectData>, Unit>) (Function2) successAct;
   }

   @Override
   public void onSuccess(Call<CollectTopicResponse> call, CollectTopicResponse response) {
      Intrinsics.checkNotNullParameter(call, "call");
      if (response != null && response.getCode() == 0) {
         int total = response.getData().getTotal();
         // The total is published first, and only then is the page handed to the loader.
         this.viewModel.booksPageResult().setValue(total);
         this.callback.invoke(total, response.getData().getData());
      }

   }

   final Function2<Integer, List<? extends ICollectData>, Unit> callback;
   final BookListViewModel viewModel;
}
