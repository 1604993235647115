/*
 * Completes the first load of KeyedPagedLoader: it stores the stop flag on the loader and delivers
 * page 1.
 */
package app.network.callback;

import androidx.paging.PageKeyedDataSource;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class KeyedInitialCallback<T> implements Function2<Boolean, List<? extends T>, Unit> {
    private final KeyedPagedLoader<T> collections;
    private final PageKeyedDataSource.LoadInitialCallback<Integer, T> callback;

    KeyedInitialCallback(KeyedPagedLoader<T> collections,
                         PageKeyedDataSource.LoadInitialCallback<Integer, T> callback) {
        this.collections = collections;
        this.callback = callback;
    }

    @Override
    public Unit invoke(Boolean allowNext, List<? extends T> results) {
        collections.setLoading(allowNext);
        // There is no previous key, because backward loading is not supported. Next key 2 is given
        // even when the flag is true; in that case the following loadAfter sees the flag and
        // returns an empty final page.
        callback.onResult((List<T>) results, null, 2);
        return Unit.INSTANCE;
    }
}
