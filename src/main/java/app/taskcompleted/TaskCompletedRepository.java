/*
 * Contract for loading completed tasks for a day count and exposing the result through a
 * SingleLiveEvent.
 */
package app.taskcompleted;

import com.melvitix.ccc.network.datamodel.TaskCompletedResponse;

import java.util.List;

import app.settings.SingleLiveEvent;

public interface TaskCompletedRepository {
    SingleLiveEvent<List<TaskCompletedResponse.Data>> getCompletedTasks();

    void loadTaskCompleted(int days);
}
