package app.booklist;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.y_2;

import com.melvitix.ccc.network.datamodel.BookInfoData;
import com.melvitix.ccc.network.datamodel.ICollectData;
import com.melvitix.ccc.network.datamodel.ICommendData;
import com.melvitix.ccc.network.datamodel.IReadData;
import com.melvitix.ccc.network.datamodel.IRecommendData;
import com.melvitix.ccc.network.datamodel.PurchaseBookDataSet;

import java.util.List;

import app.common.NotificationItems;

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

    y_2<List<PurchaseBookDataSet>> getPurchaseBooksResult();

    LiveData<NotificationItems<IRecommendData>> getRecommendResult();

    LiveData<NotificationItems<ICollectData>> getCollectResult();

    LiveData<NotificationItems<IReadData>> getReadBooksResult();

    y_2<Boolean> getLoadingState();

    y_2<BookInfoData> getBookInfoResult();

    LiveData<NotificationItems<IReadData>> getReadBooksResultB();

    LiveData<NotificationItems<ICommendData>> getCommendResult();

    LiveData<NotificationItems<ICommendData>> getCommendResultB();

    LiveData<NotificationItems<ICollectData>> getCollectResultB();

    LiveData<NotificationItems<IRecommendData>> getRecommendResultB();

    y_2<Boolean> getSortedFlagResult();

    void setBookFlag(int bookId, boolean favorite);

    void fetchTopicRecommend(Integer page, Integer pageSize);

    y_2<Integer> getTopicCountResult();

    y_2<Integer> getBooksPageResult();

    y_2<Integer> getPageCountResult();

    y_2<Integer> getCollectPageResult();

    y_2<Integer> getCollectCountResult();

    LiveData<NotificationItems<ICommendData>> getCommendResultC();

    y_2<Integer> getChapterCountResult();

    y_2<Integer> getTopicPageResult();

    y_2<Integer> getReadCountResult();

    y_2<Integer> getReadPageResult();
}
