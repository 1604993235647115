/*
 * Loads completed tasks from the API with the stored user token. It publishes a successful result
 * to one SingleLiveEvent, which is shared with every caller of getCompletedTasks.
 */
package app.taskcompleted;

import com.melvitix.ccc.network.datamodel.TaskCompletedResponse;

import java.util.List;

import app.network.api.ApiClient;
import app.network.callback.ApiCallback;
import app.settings.SingleLiveEvent;
import app.settings.UserSettings;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class TaskCompletedRepositoryImpl implements TaskCompletedRepository {
    /**
     * Created once per repository, so an observer that took it from getCompletedTasks also sees
     * results from later loads.
     */
    private final SingleLiveEvent<List<TaskCompletedResponse.Data>> completedTasks = new SingleLiveEvent<>();

    @Override
    public SingleLiveEvent<List<TaskCompletedResponse.Data>> getCompletedTasks() {
        return this.completedTasks;
    }

    @Override
    public void loadTaskCompleted(int days) {
        // Each call queues a separate asynchronous request. Each accepted response sets the event,
        // so the last one to arrive is the value left.
        ApiClient.Companion.getApi().getTaskCompleted(days, UserSettings.Companion.getToken()).enqueue(new ApiCallback<TaskCompletedResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<TaskCompletedResponse> call, TaskCompletedResponse responseBody) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (responseBody == null) {
                    return;
                }
                TaskCompletedRepositoryImpl taskCompletedRepositoryImpl = TaskCompletedRepositoryImpl.this;
                // Only code 0 with non-null data is published. A null body, any other code or null
                // data leaves the event unchanged, and observers are not notified.
                if (responseBody.getCode() == 0 && responseBody.getData() != null) {
                    taskCompletedRepositoryImpl.getCompletedTasks().setValue(responseBody.getData());
                }
            }
        });
    }
}
