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
 * Every request method returns void, so results can only reach callers through the holders
 * returned by the getters below.
 */
public interface BookRepository {

    void setCommendFlag(int bookId, boolean favorite);

    void getTopicRecommend(Integer page, Integer pageSize);

    /**
     * filterBy, free, authorType and direction are all Strings, so swapping two of them still
     * compiles. Keep this order in step with getPurchaseBooks and every caller.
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
     * Takes the same filter parameters in the same order as getCollectBooks. The boxed Integer
     * parameters accept null; the int bookId parameters elsewhere cannot.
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

    void getBookInfo(int bookId);

    MutableLiveData<List<PurchaseBookDataSet>> getPurchaseBooksResult();

    LiveData<PagedList<IRecommendData>> getRecommendResult();

    LiveData<PagedList<ICollectData>> getCollectResult();

    LiveData<PagedList<IReadData>> getReadBooksResult();

    MutableLiveData<Boolean> getLoadingState();

    MutableLiveData<BookInfoData> getBookInfoResult();

    LiveData<PagedList<IReadData>> getReadBooksResultB();

    LiveData<PagedList<ICommendData>> getCommendResult();

    LiveData<PagedList<ICommendData>> getCommendResultB();

    LiveData<PagedList<ICollectData>> getCollectResultB();

    LiveData<PagedList<IRecommendData>> getRecommendResultB();

    MutableLiveData<Boolean> getSortedFlagResult();

    void setBookFlag(int bookId, boolean favorite);

    void fetchTopicRecommend(Integer page, Integer pageSize);

    MutableLiveData<Integer> getTopicCountResult();

    MutableLiveData<Integer> getBooksPageResult();

    MutableLiveData<Integer> getPageCountResult();

    MutableLiveData<Integer> getCollectPageResult();

    MutableLiveData<Integer> getCollectCountResult();

    LiveData<PagedList<ICommendData>> getCommendResultC();

    MutableLiveData<Integer> getChapterCountResult();

    MutableLiveData<Integer> getTopicPageResult();

    MutableLiveData<Integer> getReadCountResult();

    MutableLiveData<Integer> getReadPageResult();
}
