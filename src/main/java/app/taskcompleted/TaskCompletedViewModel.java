/*
 * ViewModel that forwards load requests to a TaskCompletedRepository and exposes the repository's
 * own event object, so UI observers receive whatever the repository publishes.
 */
package app.taskcompleted;

import androidx.lifecycle.ViewModel;

import com.melvitix.ccc.network.datamodel.TaskCompletedResponse;

import java.util.List;

import app.settings.SingleLiveEvent;

import kotlin.jvm.internal.Intrinsics;

public final class TaskCompletedViewModel extends ViewModel {
    private final SingleLiveEvent<List<TaskCompletedResponse.Data>> completedTasks;
    private final TaskCompletedRepository repository;

    public TaskCompletedViewModel(TaskCompletedRepository repo) {
        Intrinsics.checkNotNullParameter(repo, "repo");
        this.repository = repo;
        // Holds the repository's event instance itself, so values set by the repository reach
        // observers of this ViewModel directly.
        this.completedTasks = repo.getCompletedTasks();
    }

    public final SingleLiveEvent<List<TaskCompletedResponse.Data>> getCompletedTasks() {
        return this.completedTasks;
    }

    // Default-argument entry point: days falls back to 5 when bit 0 of the mask is set.
    public static void loadTaskCompleted$default(TaskCompletedViewModel taskCompletedViewModel, int days, int mask, Object marker) {
        // For example, mask 1 with days 30 loads 5 days, while mask 0 with days 30 loads 30.
        if ((mask & 1) != 0) {
            days = 5;
        }
        taskCompletedViewModel.loadTaskCompleted(days);
    }

    public final void loadTaskCompleted(int days) {
        this.repository.loadTaskCompleted(days);
    }
}
