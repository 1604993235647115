/*
 * Sends the share count through the shared API service and enqueues the call asynchronously. The
 * success callback ignores the response, so callers learn nothing of the result.
 */
package sharecount;

import app.network.api.ApiClient;
import app.network.callback.ApiCallback;
import com.melvitix.ccc.network.datamodel.CountSharedResponse;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;

public final class ShareCountRepositoryImpl implements ShareCountRepository {

    @Override
    public void countShared(Integer first, Integer second, Integer third, String type) {
        // type must be non-null, while the three integers may be null and are passed through
        // unchanged.
        Intrinsics.checkNotNullParameter(type, "type");
        ApiClient.ApiClientCompanion.getService().countShared(first, second, third, type).enqueue(new ApiCallback<CountSharedResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<CountSharedResponse> call, CountSharedResponse response) {
                Intrinsics.checkNotNullParameter(call, "call");
            }
        });
    }
}
