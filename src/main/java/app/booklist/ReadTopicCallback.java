/*
 * Handles one reply for a page of read topics. On code 0 it writes the total to the view model's
 * readCountResult, then hands the total and items to the loader's success action. A null reply or
 * a nonzero code is dropped without touching either.
 */
package app.booklist;

import kotlin.Unit;

import app.network.callback.ApiCallback;

import com.melvitix.ccc.network.datamodel.IReadData;
import com.melvitix.ccc.network.datamodel.ReadTopicResponse;

import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class ReadTopicCallback extends ApiCallback<ReadTopicResponse> {
   ReadTopicCallback(BookListViewModel viewModel, Function2<? super Integer, ? super List<? extends IReadData>, Unit> successAct) {
      super(false, 1, null);
      this.viewModel = viewModel;
      this.callback = (Function2<Integer, List<? extends IReadData>, Unit>) (Function2) successAct;
   }

   @Override
   public void onSuccess(Call<ReadTopicResponse> call, ReadTopicResponse response) {
      Intrinsics.checkNotNullParameter(call, "call");
      if (response != null && response.getCode() == 0) {
         int total = response.getData().getTotal();
         // The count is set before the items are delivered to the list.
         this.viewModel.readCountResult().setValue(total);
         this.callback.invoke(total, response.getData().getData());
      }

   }

   final Function2<Integer, List<? extends IReadData>, Unit> callback;
   final BookListViewModel viewModel;
}
