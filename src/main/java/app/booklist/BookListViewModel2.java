/*
 * Exposes book-list data held by a BookRepository to the UI and forwards the UI's load and flag
 * requests to that repository. The constructor asks the repository for each stream once and keeps
 * the references, so observers of the getters watch the objects the repository returned at
 * construction time. The fetch and flag methods return nothing; any results come back through
 * those stored streams. The sort selection is the only stream created and written here, and
 * loadBookInfo records it before it asks the repository for the book.
 */
package app.booklist;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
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
 * Holds no data of its own beyond stream references, so a rebuilt view model picks up whatever the
 * repository hands out at that point.
 */
public final class BookListViewModel2 extends ViewModel {

    /**
     * Single source of every stream and every action here; it must be non-null because the
     * constructor calls it immediately.
     */
    private final BookRepository repo;

    /**
     * The purchase result is a plain List, while the read, collect, recommend and commend results
     * are paged lists.
     */
    private final MutableLiveData<List<PurchaseBookDataSet>> _purchaseBooksResult;
    private final LiveData<PagedList<IReadData>> _readBooksResult;
    private final LiveData<PagedList<IReadData>> _readBooksResultB;
    private final MutableLiveData<Integer> _readPage;
    private final MutableLiveData<Integer> _readCount;
    private final LiveData<PagedList<ICollectData>> _collectResult;
    private final LiveData<PagedList<ICollectData>> _collectResultB;
    private final MutableLiveData<Integer> _collectPage;
    private final MutableLiveData<Integer> _booksPage;

    /**
     * Loading state is taken from the repository, so any writes made through getLoading land on
     * the repository's instance.
     */
    private final MutableLiveData<Boolean> _loading;

    private final LiveData<PagedList<IRecommendData>> _recommendResult;
    private final LiveData<PagedList<IRecommendData>> _recommendResultB;

    private final LiveData<PagedList<ICommendData>> _commendResult;
    private final LiveData<PagedList<ICommendData>> _commendResultB;
    private final LiveData<PagedList<ICommendData>> _commendResult2B;

    private final MutableLiveData<Integer> _topicPage;
    private final MutableLiveData<Integer> _topicCount;
    private final MutableLiveData<Integer> _chapterCount;
    private final MutableLiveData<Integer> _booksCount;
    private final MutableLiveData<Integer> _collectCount;
    private final MutableLiveData<BookInfoData> _collectBookInfoResult;

    /**
     * Created locally, so it has no value until loadBookInfo sets one and getValue returns null
     * before that.
     */
    private final MutableLiveData<Integer> _selectedSort;

    /**
     * Each repository accessor is called exactly once here; repository streams created after
     * construction are not seen by this instance.
     */
    public BookListViewModel2(BookRepository repo) {
        super();
        this.repo = repo;
        _purchaseBooksResult = repo.purchaseBooksResult();
        _readBooksResult = repo.readBooksResult();
        _readBooksResultB = repo.readBooksResultB();
        _readPage = repo.readPageResult();
        _readCount = repo.readCountResult();
        _collectResult = repo.collectResult();
        _collectResultB = repo.collectResultB();
        _collectPage = repo.collectPageResult();
        _booksPage = repo.booksPageResult();

        // The sorted flag is read from the repository but not kept here.
        repo.sortedFlagResult();
        _loading = repo.loadingState();

        _recommendResult = repo.recommendResult();
        _recommendResultB = repo.recommendResultB();

        _commendResult = repo.commendResult();
        _commendResultB = repo.commendResultB();
        _commendResult2B = repo.commendResultC();

        _topicPage = repo.topicPageResult();
        _topicCount = repo.pageCountResult();
        _chapterCount = repo.topicCountResult();
        _booksCount = repo.chapterCountResult();
        _collectCount = repo.bookCountResult();
        _collectBookInfoResult = repo.bookInfoResult();

        // A new MutableLiveData with no initial value, so observers get no callback until the
        // first setValue.
        _selectedSort = new MutableLiveData<>();
    }

    /**
     * Returns the mutable instance itself, not a copy, so callers can post values into the
     * repository's stream.
     */
    public final MutableLiveData<List<PurchaseBookDataSet>> getPurchaseBooksResult() {
        return _purchaseBooksResult;
    }

    public final LiveData<PagedList<IReadData>> getReadBooksResult() {
        return _readBooksResult;
    }

    public final LiveData<PagedList<IReadData>> getReadBooksResultB() {
        return _readBooksResultB;
    }

    public final MutableLiveData<Integer> getReadPage() {
        return _readPage;
    }

    public final MutableLiveData<Integer> getReadCount() {
        return _readCount;
    }

    public final LiveData<PagedList<ICollectData>> getCollectResult() {
        return _collectResult;
    }

    public final LiveData<PagedList<ICollectData>> getCollectResultB() {
        return _collectResultB;
    }

    public final MutableLiveData<Integer> getCollectPage() {
        return _collectPage;
    }

    public final MutableLiveData<Integer> getBooksPage() {
        return _booksPage;
    }

    public final MutableLiveData<Boolean> getLoading() {
        return _loading;
    }

    public final LiveData<PagedList<IRecommendData>> getRecommendResultB() {
        return _recommendResult;
    }

    public final LiveData<PagedList<IRecommendData>> getRecommendResult() {
        return _recommendResultB;
    }

    public final LiveData<PagedList<ICommendData>> getCommendResultB() {
        return _commendResult;
    }

    public final LiveData<PagedList<ICommendData>> getCommendResult() {
        return _commendResultB;
    }

    public final LiveData<PagedList<ICommendData>> getCommendResultC() {
        return _commendResult2B;
    }

    public final MutableLiveData<Integer> getTopicPage() {
        return _topicCount;
    }

    public final MutableLiveData<Integer> getTopicCount() {
        return _chapterCount;
    }

    public final MutableLiveData<Integer> getChapterCount() {
        return _booksCount;
    }

    public final MutableLiveData<Integer> getBooksPageCount() {
        return _collectCount;
    }

    public final MutableLiveData<Integer> getCollectPageCount() {
        return _topicPage;
    }

    public final MutableLiveData<Integer> getSelectedSort() {
        return _selectedSort;
    }

    public final MutableLiveData<BookInfoData> getBookInfoResult() {
        return _collectBookInfoResult;
    }

    /**
     * Passes the id and flag through unchanged; what the flag means for the book is decided by the
     * repository.
     */
    public final void setBookFlag2(int bookId, boolean favorite) {
        repo.setBookFlag(bookId, favorite);
    }

    public final void setPurchaseFlag2(int bookId, boolean favorite) {
        repo.setPurchaseFlag(bookId, favorite);
    }

    public final void setCommendFlag2(int bookId, boolean favorite) {
        repo.setCommendFlag(bookId, favorite);
    }

    /**
     * setValue on LiveData must run on the main thread, so this method must be called there; the
     * sort is stored before the request starts, so it is already set when the repository begins
     * loading the book.
     */
    public final void loadBookInfo(int bookId, int sort) {
        _selectedSort.setValue(sort);
        repo.getBookInfo(bookId);
    }

    /**
     * Arguments are boxed Integers and are passed on without null checks, so null handling is left
     * to the repository.
     */
    public final void fetchCommendBooks(Integer page, Integer pageSize) {
        repo.fetchRecommendBooks(page, pageSize);
    }

    public final void fetchTopicRecommend(Integer page, Integer pageSize) {
        repo.fetchTopicRecommend(page, pageSize);
    }

    /**
     * Calls the repository's getTopicRecommend, a different repository method from the one
     * fetchTopicRecommend above calls.
     */
    public final void requestTopicRecommend(Integer page, Integer pageSize) {
        repo.getTopicRecommend(page, pageSize);
    }

    /**
     * recommendType is forwarded as given, with no range check here.
     */
    public final void fetchChapterRecommend(Integer page, Integer pageSize, Integer recommendType) {
        repo.getChapterRecommend(page, pageSize, recommendType);
    }

    public final void fetchReadBooks(Integer page, Integer pageSize, String filterBy) {
        repo.getReadBooks(page, pageSize, filterBy);
    }

    public final void fetchReadTopic(Integer page, Integer pageSize) {
        repo.getReadTopic(page, pageSize);
    }

    public final void fetchCollectTopic(Integer page, Integer pageSize, String sortBy) {
        repo.getCollectTopic(page, pageSize, sortBy);
    }

    /**
     * The seven arguments go to the repository in the same order; several are Strings, so swapping
     * two would still compile but send the wrong filter.
     */
    public final void fetchCollectBooks(
            Integer page,
            Integer pageSize,
            String filterBy,
            String free,
            String authorType,
            Integer bookStatus,
            String direction
    ) {
        repo.getCollectBooks(
                page,
                pageSize,
                filterBy,
                free,
                authorType,
                bookStatus,
                direction
        );
    }

    /**
     * Same parameter list and order as fetchCollectBooks, but routed to getPurchaseBooks.
     */
    public final void fetchPurchaseBooks(
            Integer page,
            Integer pageSize,
            String filterBy,
            String free,
            String authorType,
            Integer bookStatus,
            String direction
    ) {
        repo.getPurchaseBooks(
                page,
                pageSize,
                filterBy,
                free,
                authorType,
                bookStatus,
                direction
        );
    }
}
