/*
 * Requests the type list for the given class string and, on a code 0 reply, maps each entry's name
 * and id to a PickerData and sets the new list on typeList. One holder serves every class, so
 * fetching a second class replaces the first class's list, and when two fetches overlap the later
 * reply wins.
 */
package rankingdata;

import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.Data;
import com.melvitix.ccc.network.datamodel.GetTypesResponse;
import com.melvitix.ccc.view.data_class.PickerData;

import java.util.ArrayList;
import java.util.List;

import app.network.api.ApiClient;
import app.network.callback.ApiCallback;
import retrofit2.Call;

/**
 * The book types of one class (the ranking filter's type pickers). A response with a code other
 * than 0 leaves the previous list.
 */
public final class RankingRepository {
    private final MutableLiveData<List<PickerData>> typeList = new MutableLiveData<>();

    public MutableLiveData<List<PickerData>> getTypeList() {
        return typeList;
    }

    /**
     * bookClass goes to getBookTypes unchanged, with no check here for an empty value.
     */
    public void fetchTypeList(String bookClass) {
        ApiClient.Companion.getApi().getBookTypes(bookClass).enqueue(new ApiCallback<GetTypesResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<GetTypesResponse> call, GetTypesResponse response) {
                if (response != null && response.getCode() == 0) {
                    List<PickerData> pickers = new ArrayList<>();
                    for (Data type : response.getData()) {
                        pickers.add(new PickerData(type.getName(), type.getId(), false, 4, null));
                    }
                    typeList.setValue(pickers);
                }
            }
        });
    }
}
