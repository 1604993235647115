/*
 * Completes a loadAfter request of KeyedPagedLoader. The loader's page function calls it with a
 * stop flag and the page's items.
 */
package app.network.callback;

import androidx.paging.PageKeyedDataSource;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class KeyedAppendCallback<T> implements Function2<Boolean, List<? extends T>, Unit> {
    private final KeyedPagedLoader<T> collections;
    private final PageKeyedDataSource.LoadCallback<Integer, T> callback;
    private final PageKeyedDataSource.LoadParams<Integer> params;

    KeyedAppendCallback(KeyedPagedLoader<T> collections,
                        PageKeyedDataSource.LoadCallback<Integer, T> callback,
                        PageKeyedDataSource.LoadParams<Integer> params) {
        this.collections = collections;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public Unit invoke(Boolean allowContinue, List<? extends T> results) {
        collections.setLoading(allowContinue);
        // A true flag ends paging with a null next key; otherwise the key advances by one, so page
        // 3 with false yields next key 4. The flag is also kept on the loader, where later
        // loadAfter calls see it.
        Integer nextKey = collections.isLoading() ? null : params.key + 1;
        callback.onResult((List<T>) results, nextKey);
        return Unit.INSTANCE;
    }
}
