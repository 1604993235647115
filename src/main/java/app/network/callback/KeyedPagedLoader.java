/*
 * Base for paged lists keyed by page number, where subclasses fetch a page and report through a
 * callback whether paging should stop. The factory makes a new KeyedDataSource each time the list
 * is invalidated and posts it to sourceLiveData. Each source asks for page 1 first, then 2, 3 and
 * so on until the stop flag is set.
 */
package app.network.callback;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public abstract class KeyedPagedLoader<T> {

    // Set from the page callbacks; while true, no further pages are requested.
    private boolean loading;
    private final KeyedDataSourceFactory sourceFactory = new KeyedDataSourceFactory();

    public KeyedPagedLoader() {
        sourceFactory.getSourceLiveData();
    }

    public final LiveData<PagedList<T>> getPagedList() {
        // Each call builds a new LiveData over the same factory. Pages hold 100 items without
        // placeholders, and the next page is requested when 20 items remain before the end.
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(100)
                .setPageSize(100)
                .setPrefetchDistance(20)
                .build();
        return new LivePagedListBuilder<>(sourceFactory, config).build();
    }

    public final boolean isLoading() {
        return loading;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public abstract void loadPage(int page, Function2<? super Boolean, ? super List<? extends T>, Unit> callback);

    public final class KeyedDataSourceFactory extends DataSource.Factory<Integer, T> {
        private KeyedDataSource dataSource;
        private MutableLiveData<KeyedDataSource> sourceLiveData = new MutableLiveData<>();

        @Override
        public DataSource<Integer, T> create() {
            // postValue delivers the new source on the main thread later, so sourceLiveData can
            // briefly still hold the previous one.
            KeyedDataSource dataSourceInstance = dataSource = new KeyedDataSource();
            sourceLiveData.postValue(dataSourceInstance);
            return dataSource;
        }

        public final MutableLiveData<KeyedDataSource> getSourceLiveData() {
            return sourceLiveData;
        }
    }

    public final class KeyedDataSource extends PageKeyedDataSource<Integer, T> {

        @Override
        public void loadAfter(PageKeyedDataSource.LoadParams<Integer> params, PageKeyedDataSource.LoadCallback<Integer, T> callback) {
            // Once a page has reported stop, this answers with an empty list and a null key, which
            // ends forward paging for this source.
            if (isLoading()) {
                callback.onResult(CollectionsKt.<T>emptyList(), null);
            } else {
                loadPage(params.key, new KeyedAppendCallback<>(KeyedPagedLoader.this, callback, params));
            }
        }

        @Override
        public void loadInitial(PageKeyedDataSource.LoadInitialParams<Integer> params, PageKeyedDataSource.LoadInitialCallback<Integer, T> callback) {
            // Clears a stop flag left by an earlier source so that a reload starts paging again.
            setLoading(false);
            loadPage(1, new KeyedInitialCallback<>(KeyedPagedLoader.this, callback));
        }

        @Override
        public void loadBefore(PageKeyedDataSource.LoadParams<Integer> params, PageKeyedDataSource.LoadCallback<Integer, T> callback) {

        }
    }
}
