package sharecount;

import app.network.api.ApiClient;
import app.network.callback.ApiCallback;
import com.melvitix.ccc.network.datamodel.CountSharedResponse;
import mc.m_2;
import vd.a_2;

public final class ShareCountRepositoryImpl implements ShareCountRepository {

    @Override
    public void countShared(Integer first, Integer second, Integer third, String type) {
        m_2.f(type, "type");
        // The response body is ignored, so this method hands no result or error back to its
        // caller.
        ApiClient.ApiClientCompanion.getService().countShared(first, second, third, type).t(new ApiCallback<CountSharedResponse>(false, 1, null) {
            @Override
            public void onResponse(a_2<CountSharedResponse> call, CountSharedResponse response) {
                m_2.f(call, "call");
            }
        });
    }
}
