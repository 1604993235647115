/*
 * Defines what the book-list view model needs from its data source: void command methods that
 * start loads or set per-book flags, and accessor methods that return the LiveData streams.
 * Implementations decide threading, paging and when each stream is updated. Some accessors return
 * MutableLiveData, so holders of those streams can also write to them.
 */
package app.booklist;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.BookInfoData;
import com.melvitix.ccc.network.datamodel.ICollectData;
import com.melvitix.ccc.network.datamodel.ICommendData;
import com.melvitix.ccc.network.datamodel.IReadData;
import com.melvitix.ccc.network.datamodel.IRecommendData;
import com.melvitix.ccc.network.datamodel.PurchaseBookDataSet;

import java.util.List;

import androidx.paging.PagedList;

/**
 * Implementations should return stable stream instances, since the view model calls each accessor
 * only once and keeps the result.
 */
public interface BookRepository {

    void setCommendFlag(int bookId, boolean favorite);

    void getTopicRecommend(Integer page, Integer pageSize);

    /**
     * Parameter order must match the view model's call: page, pageSize, filterBy, free,
     * authorType, bookStatus, direction.
     */
    void getCollectBooks(
            Integer page,
            Integer pageSize,
            String filterBy,
            String free,
            String authorType,
            Integer bookStatus,
            String direction
    );

    void getChapterRecommend(Integer page, Integer pageSize, Integer recommendType);

    void fetchRecommendBooks(Integer page, Integer pageSize);

    /**
     * Same parameter order as getCollectBooks, so one argument list fits both.
     */
    void getPurchaseBooks(
            Integer page,
            Integer pageSize,
            String filterBy,
            String free,
            String authorType,
            Integer bookStatus,
            String direction
    );

    void getCollectTopic(Integer page, Integer pageSize, String sortBy);

    void getReadTopic(Integer page, Integer pageSize);

    void getReadBooks(Integer page, Integer pageSize, String filterBy);

    void setPurchaseFlag(int bookId, boolean favorite);

    /**
     * Takes a primitive int, so unlike the paged loads this request cannot receive a null id.
     */
    void getBookInfo(int bookId);

    /**
     * The only list result that is not paged.
     */
    MutableLiveData<List<PurchaseBookDataSet>> purchaseBooksResult();

    LiveData<PagedList<IRecommendData>> recommendResult();

    LiveData<PagedList<ICollectData>> collectResult();

    LiveData<PagedList<IReadData>> readBooksResult();

    MutableLiveData<Boolean> loadingState();

    MutableLiveData<BookInfoData> bookInfoResult();

    LiveData<PagedList<IReadData>> readBooksResultB();

    LiveData<PagedList<ICommendData>> commendResult();

    LiveData<PagedList<ICommendData>> commendResultB();

    LiveData<PagedList<ICollectData>> collectResultB();

    LiveData<PagedList<IRecommendData>> recommendResultB();

    MutableLiveData<Boolean> sortedFlagResult();

    void setBookFlag(int bookId, boolean favorite);

    void fetchTopicRecommend(Integer page, Integer pageSize);

    MutableLiveData<Integer> topicCountResult();

    MutableLiveData<Integer> booksPageResult();

    MutableLiveData<Integer> pageCountResult();

    MutableLiveData<Integer> collectPageResult();

    MutableLiveData<Integer> bookCountResult();

    LiveData<PagedList<ICommendData>> commendResultC();

    MutableLiveData<Integer> chapterCountResult();

    MutableLiveData<Integer> topicPageResult();

    MutableLiveData<Integer> readCountResult();

    MutableLiveData<Integer> readPageResult();
}
