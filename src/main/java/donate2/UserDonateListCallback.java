/*
 * Handles the reply to a user donation list request. On a response with code 0 it stores the total
 * in the repository's userTotal, then passes the total and the page's items to the paging
 * callback. A null response or any other code is dropped, and successAct is not invoked.
 */
package donate2;

import app.network.callback.ApiCallback;

import com.melvitix.ccc.network.datamodel.UserDonateData;
import com.melvitix.ccc.network.datamodel.UserDonateListResponse;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import retrofit2.Call;

public final class UserDonateListCallback extends ApiCallback<UserDonateListResponse> {
    final DonateRepositoryImpl repository;
    final Function2<Integer, List<UserDonateData>, Unit> successAct;

    UserDonateListCallback(DonateRepositoryImpl repository,
                           Function2<? super Integer, ? super List<UserDonateData>, Unit> successAct) {
        super(false, 1, null);
        this.repository = repository;
        // The cast through the raw Function2 drops the wildcard bounds so that invoke can take an
        // Integer and a List.
        this.successAct = (Function2<Integer, List<UserDonateData>, Unit>) (Function2) successAct;
    }

    @Override
    public void onSuccess(Call<UserDonateListResponse> call, UserDonateListResponse response) {
        if (response != null && response.getCode() == 0) {
            int total = response.getData().getTotal();
            repository.getUserTotal().setValue(total);
            successAct.invoke(total, response.getData().getData());
        }
    }
}
