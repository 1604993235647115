/*
 * A ViewModel that null-checks type and passes share-count requests to its repository unchanged.
 */
package sharecount;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class ShareCountViewModel extends ViewModel {
    private final ShareCountRepository repo;

    public ShareCountViewModel(ShareCountRepository repo) {
        super();
        Intrinsics.checkNotNullParameter(repo, "repo");
        this.repo = repo;
    }

    public final void countShared(Integer first, Integer second, Integer third, String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        repo.countShared(first, second, third, type);
    }

    /**
     * The default-argument bridge: bits 1, 2 and 4 of mask reset first, second and third to null.
     * For example, mask 5 nulls first and third and keeps second. type is always passed as given.
     */
    public static void countShared$default(ShareCountViewModel shareCountViewModel, Integer first, Integer second, Integer third, String type, int mask, Object marker) {
        if ((mask & 1) != 0) first = null;
        if ((mask & 2) != 0) second = null;
        if ((mask & 4) != 0) third = null;
        shareCountViewModel.countShared(first, second, third, type);
    }
}
