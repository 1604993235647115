/*
 * Base for paged lists that stop once the loaded items reach a total reported by the server.
 * Subclasses supply getItemCount, the number already loaded, and loadPage, which reports the total
 * with each page. The factory creates a new PositionalDataSource per invalidation and posts it to
 * sourceLiveData, which getSourceLiveData exposes so callers can invalidate the current source.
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

public abstract class PositionalPagedLoader<T> {
    private final PositionalDataSourceFactory dataSourceFactory = new PositionalDataSourceFactory();
    /**
     * Same object as the factory's LiveData, so it must be declared after dataSourceFactory.
     */
    private final MutableLiveData<PositionalDataSource> sourceLiveData = dataSourceFactory.getSourceLiveData();

    public final LiveData<PagedList<T>> getPagedList() {
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(100)
                .setPageSize(100)
                .setPrefetchDistance(20)
                .build();
        return new LivePagedListBuilder<>(dataSourceFactory, config).build();
    }

    public final MutableLiveData<PositionalDataSource> getSourceLiveData() {
        return sourceLiveData;
    }

    public abstract int getItemCount();

    public abstract void loadPage(int page, Function2<? super Integer, ? super List<? extends T>, Unit> callback);

    public final class PositionalDataSourceFactory extends DataSource.Factory<Integer, T> {
        private PositionalDataSource dataSource;
        private MutableLiveData<PositionalDataSource> sourceLiveData = new MutableLiveData<>();

        @Override
        public DataSource<Integer, T> create() {
            PositionalDataSource dataSourceInstance = dataSource = new PositionalDataSource();
            sourceLiveData.postValue(dataSourceInstance);
            return dataSource;
        }

        public final MutableLiveData<PositionalDataSource> getSourceLiveData() {
            return sourceLiveData;
        }
    }

    public final class PositionalDataSource extends PageKeyedDataSource<Integer, T> {
        // Total item count reported by the most recently loaded page.
        private int loadedCount;

        @Override
        public void loadAfter(PageKeyedDataSource.LoadParams<Integer> params, PageKeyedDataSource.LoadCallback<Integer, T> callback) {
            // Example: with a total of 60 and 25 items loaded, the next page is requested; once 60
            // or more are loaded, the source ends with an empty page and a null key.
            if (getItemCount() >= loadedCount) {
                callback.onResult(CollectionsKt.<T>emptyList(), null);
            } else {
                loadPage(params.key, (totalCount, data) -> {
                    setLoadedCount(totalCount);
                    // getItemCount is read before callback.onResult hands over this page, so it
                    // counts only the earlier pages; the check above runs again before the next
                    // request.
                    Integer nextKey = getItemCount() >= totalCount ? null : params.key + 1;
                    callback.onResult((List<T>) data, nextKey);
                    return Unit.INSTANCE;
                });
            }
        }

        @Override
        public void loadInitial(PageKeyedDataSource.LoadInitialParams<Integer> params, PageKeyedDataSource.LoadInitialCallback<Integer, T> callback) {
            loadPage(1, (totalCount, data) -> {
                setLoadedCount(totalCount);
                // Next key 2 is given without checking the total, which leaves that check to
                // loadAfter.
                callback.onResult((List<T>) data, null, 2);
                return Unit.INSTANCE;
            });
        }

        public final void setLoadedCount(int totalCount) {
            loadedCount = totalCount;
        }

        @Override
        public void loadBefore(PageKeyedDataSource.LoadParams<Integer> params, PageKeyedDataSource.LoadCallback<Integer, T> callback) {

        }
    }
}
