/*
 * Holds the state behind nine paged lists (read books and topics, collected books and topics,
 * chapter and topic recommendations, chapter and topic comments, donations) and a few one-shot
 * requests, and exposes each as LiveData through the BookRepository methods. The constructor
 * builds one data source per list lazily, passes this view model to each, and at once asks each
 * for its paged list. When a data source loads a page, it reads filter fields from this class. Its
 * callback then writes the reply's total into one of the Integer LiveData fields here. Refresh
 * methods store new filters first and then invalidate the current list's data source so the next
 * load uses them, while book info, purchases and flag changes call the API directly and post
 * successful results to their own LiveData.
 */
package app.booklist;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.network.api.ApiClient;
import app.network.callback.ApiCallback;

import com.melvitix.ccc.network.datamodel.BookInfoData;
import com.melvitix.ccc.network.datamodel.BookInfoResponse;
import com.melvitix.ccc.network.datamodel.CollectData;
import com.melvitix.ccc.network.datamodel.CollectResponse;
import com.melvitix.ccc.network.datamodel.ICollectData;
import com.melvitix.ccc.network.datamodel.ICommendData;
import com.melvitix.ccc.network.datamodel.IReadData;
import com.melvitix.ccc.network.datamodel.IRecommendData;
import com.melvitix.ccc.network.datamodel.PurchaseBookDataSet;
import com.melvitix.ccc.network.datamodel.PurchaseBooksResponse;
import com.melvitix.ccc.network.datamodel.SubscribeResponse;

import java.util.List;

import androidx.paging.DataSource;
import androidx.paging.PagedList;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

/**
 * Every override returns a final field created at declaration or in the constructor, so observers
 * get the same LiveData instance for the whole life of the view model.
 */
public final class BookListViewModel implements BookRepository {
    /**
     * Latest purchase list from getPurchaseBooks; each successful reply replaces it whole rather
     * than appending.
     */
    private final MutableLiveData<List<PurchaseBookDataSet>> purchaseBooks = new MutableLiveData<>();

    /**
     * Subscription flag written only by setBookFlag and exposed through sortedFlagResult.
     */
    private final MutableLiveData<Boolean> subscribedState = new MutableLiveData<>();

    /**
     * Collect flag exposed as loadingState and written by both setCommendFlag and setPurchaseFlag,
     * so it holds whichever of their replies arrived last.
     */
    private final MutableLiveData<Boolean> bookCollectedState = new MutableLiveData<>();

    /**
     * Book details from getBookInfo; a null reply or a code other than 0 leaves the previous value
     * in place.
     */
    private final MutableLiveData<BookInfoData> bookInfo = new MutableLiveData<>();

    @Override
    public final MutableLiveData<Boolean> loadingState() {
        return bookCollectedState;
    }

    @Override
    public final MutableLiveData<BookInfoData> bookInfoResult() {
        return bookInfo;
    }

    /**
     * Each list below has a lazy holder for its data source and the LiveData of its paged list,
     * and most also have an Integer LiveData that the matching callback fills with the reply's
     * total.
     */
    private final Lazy<ReadBooksDataSource> readBooksSourceLazy;
    private final LiveData<PagedList<IReadData>> readBooksList;
    private final MutableLiveData<Integer> readTopicTotal;
    private final Lazy<ReadTopicDataSource> readTopicSourceLazy;
    private final LiveData<PagedList<IReadData>> readTopicList;
    private final MutableLiveData<Integer> collectBooksTotal;
    private final Lazy<CollectBookDataSource> collectBooksSourceLazy;
    private final LiveData<PagedList<ICollectData>> collectBooksList;
    private final MutableLiveData<Integer> collectTopicTotal;
    private final Lazy<CollectTopicDataSource> collectTopicSourceLazy;
    private final LiveData<PagedList<ICollectData>> collectTopicList;
    /**
     * Recommendation type that ChapterRecommendDataSource sends with each page; it starts at 2 and
     * getChapterRecommend replaces it, possibly with null.
     */
    private Integer recommendType;
    private final MutableLiveData<Integer> chapterRecommendTotal;
    private final Lazy<ChapterRecommendDataSource> chapterRecommendSourceLazy;
    private final LiveData<PagedList<IRecommendData>> chapterRecommendList;
    private final MutableLiveData<Integer> topicRecommendTotal;
    private final Lazy<TopicRecommendDataSource> topicRecommendSourceLazy;
    private final LiveData<PagedList<IRecommendData>> topicRecommendList;
    private final MutableLiveData<Integer> chapterCommentTotal;
    private final Lazy<ChapterCommentDataSource> chapterCommentSourceLazy;
    private final LiveData<PagedList<ICommendData>> chapterCommentList;
    private final MutableLiveData<Integer> topicCommentTotal;
    private final Lazy<TopicCommentDataSource> topicCommentSourceLazy;
    private final LiveData<PagedList<ICommendData>> topicCommentList;
    private final MutableLiveData<Integer> userDonateTotal;
    private final Lazy<UserDonateDataSource> userDonateSourceLazy;
    private final LiveData<PagedList<ICommendData>> userDonateList;
    /**
     * Filled by ReadBooksCallback through readPageResult with the read-books total.
     */
    private final MutableLiveData<Integer> chapterCommentTotal2;

    /**
     * Each list is built in a fixed order: assign the lazy holder, then call its accessor so the
     * source is created now and its paged list is captured. The accessor must run after its holder
     * is assigned, or getValue would be called on a null field. The factories pass
     * BookListViewModel.this, so each source receives the view model while the constructor is
     * still running.
     */
    public BookListViewModel() {
        // Kotlin Function0 that the lazy holder calls at most once to make the data source;
        // super(0) gives the lambda's arity of zero.
        final class ReadBooksSourceFactory extends Lambda<ReadBooksDataSource> implements Function0<ReadBooksDataSource> {
            @Override
            public final ReadBooksDataSource invoke() {
                return new ReadBooksDataSource(BookListViewModel.this);
            }

            ReadBooksSourceFactory() {
                super(0);
            }
        }
        readBooksSourceLazy = LazyKt.lazy(new ReadBooksSourceFactory());
        // Forces the source into existence here, so later reads of readBooksSourceLazy return this
        // same instance.
        readBooksList = readBooksSource().getPagedList();
        readTopicTotal = new MutableLiveData<>();
        final class ReadTopicSourceFactory extends Lambda<ReadTopicDataSource> implements Function0<ReadTopicDataSource> {
            @Override
            public final ReadTopicDataSource invoke() {
                return new ReadTopicDataSource(BookListViewModel.this);
            }

            ReadTopicSourceFactory() {
                super(0);
            }
        }
        readTopicSourceLazy = LazyKt.lazy(new ReadTopicSourceFactory());
        readTopicList = readTopicSource().getPagedList();
        collectBooksTotal = new MutableLiveData<>();
        final class CollectBookSourceFactory extends Lambda<CollectBookDataSource> implements Function0<CollectBookDataSource> {
            @Override
            public final CollectBookDataSource invoke() {
                return new CollectBookDataSource(BookListViewModel.this);
            }

            CollectBookSourceFactory() {
                super(0);
            }
        }
        collectBooksSourceLazy = LazyKt.lazy(new CollectBookSourceFactory());
        collectBooksList = collectBooksSource().getPagedList();
        collectTopicTotal = new MutableLiveData<>();
        final class CollectTopicSourceFactory extends Lambda<CollectTopicDataSource> implements Function0<CollectTopicDataSource> {
            @Override
            public final CollectTopicDataSource invoke() {
                return new CollectTopicDataSource(BookListViewModel.this);
            }

            CollectTopicSourceFactory() {
                super(0);
            }
        }
        collectTopicSourceLazy = LazyKt.lazy(new CollectTopicSourceFactory());
        collectTopicList = collectTopicSource().getPagedList();
        // Set before the chapter recommendation source is built below, which reads it through
        // getRecommendType whenever it loads a page.
        recommendType = 2;
        chapterRecommendTotal = new MutableLiveData<>();
        final class ChapterRecommendSourceFactory extends Lambda<ChapterRecommendDataSource> implements Function0<ChapterRecommendDataSource> {
            @Override
            public final ChapterRecommendDataSource invoke() {
                return new ChapterRecommendDataSource(BookListViewModel.this);
            }

            ChapterRecommendSourceFactory() {
                super(0);
            }
        }
        chapterRecommendSourceLazy = LazyKt.lazy(new ChapterRecommendSourceFactory());
        chapterRecommendList = chapterRecommendSource().getPagedList();
        topicRecommendTotal = new MutableLiveData<>();
        final class TopicRecommendSourceFactory extends Lambda<TopicRecommendDataSource> implements Function0<TopicRecommendDataSource> {
            @Override
            public final TopicRecommendDataSource invoke() {
                return new TopicRecommendDataSource(BookListViewModel.this);
            }

            TopicRecommendSourceFactory() {
                super(0);
            }
        }
        topicRecommendSourceLazy = LazyKt.lazy(new TopicRecommendSourceFactory());
        topicRecommendList = topicRecommendSource().getPagedList();
        chapterCommentTotal = new MutableLiveData<>();
        final class ChapterCommentSourceFactory extends Lambda<ChapterCommentDataSource> implements Function0<ChapterCommentDataSource> {
            @Override
            public final ChapterCommentDataSource invoke() {
                return new ChapterCommentDataSource(BookListViewModel.this);
            }

            ChapterCommentSourceFactory() {
                super(0);
            }
        }
        chapterCommentSourceLazy = LazyKt.lazy(new ChapterCommentSourceFactory());
        chapterCommentList = chapterCommentSource().getPagedList();
        topicCommentTotal = new MutableLiveData<>();
        final class TopicCommentSourceFactory extends Lambda<TopicCommentDataSource> implements Function0<TopicCommentDataSource> {
            @Override
            public final TopicCommentDataSource invoke() {
                return new TopicCommentDataSource(BookListViewModel.this);
            }

            TopicCommentSourceFactory() {
                super(0);
            }
        }
        topicCommentSourceLazy = LazyKt.lazy(new TopicCommentSourceFactory());
        topicCommentList = topicCommentSource().getPagedList();
        userDonateTotal = new MutableLiveData<>();
        final class UserDonateSourceFactory extends Lambda<UserDonateDataSource> implements Function0<UserDonateDataSource> {
            @Override
            public final UserDonateDataSource invoke() {
                return new UserDonateDataSource(BookListViewModel.this);
            }

            UserDonateSourceFactory() {
                super(0);
            }
        }
        userDonateSourceLazy = LazyKt.lazy(new UserDonateSourceFactory());
        userDonateList = userDonateSource().getPagedList();
        chapterCommentTotal2 = new MutableLiveData<>();
    }

    /**
     * Each accessor returns its lazy holder's value. The first call creates the source, and after
     * the constructor every call returns the instance built there.
     */
    private ChapterCommentDataSource chapterCommentSource() {
        return chapterCommentSourceLazy.getValue();
    }

    private ChapterRecommendDataSource chapterRecommendSource() {
        return chapterRecommendSourceLazy.getValue();
    }

    private CollectBookDataSource collectBooksSource() {
        return collectBooksSourceLazy.getValue();
    }

    private CollectTopicDataSource collectTopicSource() {
        return collectTopicSourceLazy.getValue();
    }

    private UserDonateDataSource userDonateSource() {
        return userDonateSourceLazy.getValue();
    }

    private ReadBooksDataSource readBooksSource() {
        return readBooksSourceLazy.getValue();
    }

    private ReadTopicDataSource readTopicSource() {
        return readTopicSourceLazy.getValue();
    }

    private TopicCommentDataSource topicCommentSource() {
        return topicCommentSourceLazy.getValue();
    }

    private TopicRecommendDataSource topicRecommendSource() {
        return topicRecommendSourceLazy.getValue();
    }

    @Override
    public final LiveData<PagedList<IReadData>> readBooksResult() {
        return readBooksList;
    }

    /**
     * Filter getters that CollectBookDataSource reads on every page load; all return null until
     * getCollectBooks sets them.
     */
    public final String getCollectSortBy() {
        return collectSortBy;
    }

    public final String getCollectKind() {
        return collectKind;
    }

    public final String getCollectOrder() {
        return collectOrder;
    }

    public final String getCollectFilter() {
        return collectFilter;
    }

    public final Integer getCollectLimit() {
        return collectLimit;
    }

    /**
     * Keyword set by getReadBooks and returned by getCollectTopicSortBy, which ReadBooksDataSource
     * sends with each read-books page request.
     */
    private String readBooksFilter;

    private String collectSortBy;

    private String collectKind;

    private String collectOrder;

    private String collectFilter;

    private Integer collectLimit;

    /**
     * Read by ChapterRecommendDataSource at load time, so a new value takes effect only for pages
     * requested after it is set.
     */
    public final Integer getRecommendType() {
        return recommendType;
    }

    /**
     * Returns readBooksFilter. ReadBooksDataSource calls this to send the keyword from
     * getReadBooks, and the topic sort comes from getCollectTopicSort instead.
     */
    public final String getCollectTopicSortBy() {
        return readBooksFilter;
    }

    /**
     * Returns the sort stored by getCollectTopic, which CollectTopicDataSource sends; it is null
     * until getCollectTopic has run.
     */
    public final String getCollectTopicSort() {
        return collectTopicSortBy;
    }

    private String collectTopicSortBy;

    @Override
    public final MutableLiveData<Boolean> sortedFlagResult() {
        return subscribedState;
    }

    @Override
    public final MutableLiveData<List<PurchaseBookDataSet>> purchaseBooksResult() {
        return purchaseBooks;
    }

    /**
     * The paged-list getters map as follows: commendResult to chapter comments, commendResultB to
     * topic comments, commendResultC to donations, readBooksResultB to read topics,
     * recommendResult and recommendResultB to chapter and topic recommendations, and collectResult
     * and collectResultB to collected topics and collected books.
     */
    @Override
    public final LiveData<PagedList<ICommendData>> commendResult() {
        return chapterCommentList;
    }

    @Override
    public final LiveData<PagedList<ICommendData>> commendResultB() {
        return topicCommentList;
    }

    @Override
    public final LiveData<PagedList<ICommendData>> commendResultC() {
        return userDonateList;
    }

    @Override
    public final LiveData<PagedList<IReadData>> readBooksResultB() {
        return readTopicList;
    }

    @Override
    public final LiveData<PagedList<IRecommendData>> recommendResult() {
        return chapterRecommendList;
    }

    @Override
    public final LiveData<PagedList<IRecommendData>> recommendResultB() {
        return topicRecommendList;
    }

    @Override
    public final LiveData<PagedList<ICollectData>> collectResult() {
        return collectTopicList;
    }

    @Override
    public final LiveData<PagedList<ICollectData>> collectResultB() {
        return collectBooksList;
    }

    /**
     * The count getters map to the totals their callbacks write: readPageResult read books,
     * readCountResult read topics, chapterCountResult collected books, booksPageResult collected
     * topics, topicPageResult and pageCountResult chapter and topic recommendations,
     * topicCountResult and collectPageResult chapter and topic comments, bookCountResult
     * donations.
     */
    @Override
    public final MutableLiveData<Integer> readPageResult() {
        return chapterCommentTotal2;
    }

    @Override
    public final MutableLiveData<Integer> readCountResult() {
        return readTopicTotal;
    }

    @Override
    public final MutableLiveData<Integer> chapterCountResult() {
        return collectBooksTotal;
    }

    @Override
    public final MutableLiveData<Integer> booksPageResult() {
        return collectTopicTotal;
    }

    @Override
    public final MutableLiveData<Integer> topicPageResult() {
        return chapterRecommendTotal;
    }

    @Override
    public final MutableLiveData<Integer> pageCountResult() {
        return topicRecommendTotal;
    }

    @Override
    public final MutableLiveData<Integer> topicCountResult() {
        return chapterCommentTotal;
    }

    @Override
    public final MutableLiveData<Integer> collectPageResult() {
        return topicCommentTotal;
    }

    @Override
    public final MutableLiveData<Integer> bookCountResult() {
        return userDonateTotal;
    }

    /**
     * Reloads the topic comment list behind commendResultB by invalidating its current data
     * source. If no PagedList has been delivered yet, there is nothing to invalidate and the call
     * does nothing.
     */
    @Override
    public void fetchTopicRecommend(Integer page, Integer pageSize) {
        PagedList<ICommendData> items = (PagedList<ICommendData>) this.commendResultB().getValue();
        if (items != null) {
            DataSource source = items.getDataSource();
            if (source != null) {
                source.invalidate();
            }
        }

    }

    /**
     * Same invalidation as fetchTopicRecommend, but for the chapter comment list behind
     * commendResult.
     */
    @Override
    public final void fetchRecommendBooks(Integer page, Integer pageSize) {
        PagedList<ICommendData> items = (PagedList<ICommendData>) this.commendResult().getValue();
        if (items != null) {
            DataSource source = items.getDataSource();
            if (source != null) {
                source.invalidate();
            }
        }

    }

    /**
     * Fetches one book's details asynchronously. bookInfo changes only when a reply arrives with
     * code 0.
     */
    @Override
    public final void getBookInfo(int bookId) {
        ApiClient.ApiClientCompanion.getApi().getBookInfo(bookId).enqueue(new ApiCallback<BookInfoResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<BookInfoResponse> call, BookInfoResponse response) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (response != null && response.getCode() == 0) {
                    MutableLiveData<BookInfoData> bookInfoData = BookListViewModel.this.bookInfoResult();
                    BookInfoData data = response.getData();
                    bookInfoData.setValue(data);
                }

            }
        });
    }

    /**
     * Sends 1 when collect is true and 0 otherwise, then publishes the subscription state from the
     * reply.
     */
    @Override
    public final void setBookFlag(int topicId, boolean collect) {
        ApiClient.ApiClientCompanion.getApi().subscribeBook(topicId, collect ? 1 : 0).enqueue(new ApiCallback<SubscribeResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<SubscribeResponse> call, SubscribeResponse response) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (response != null && response.getCode() == 0) {
                    MutableLiveData<Boolean> subscribed = BookListViewModel.this.sortedFlagResult();
                    // A code-0 reply with no data publishes false, as does any is_subscribed value
                    // other than 1.
                    subscribed.setValue(response.getData() != null && response.getData().is_subscribed() == 1);
                }

            }
        });
    }

    /**
     * Collects or uncollects a topic. The result goes to loadingState, the same LiveData that
     * setPurchaseFlag writes.
     */
    @Override
    public final void setCommendFlag(int topicId, boolean collect) {
        ApiClient.ApiClientCompanion.getApi().collectTopic(topicId, collect ? 1 : 0).enqueue(new ApiCallback<CollectResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<CollectResponse> call, CollectResponse response) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (response != null && response.getCode() == 0) {
                    MutableLiveData<Boolean> collected = BookListViewModel.this.loadingState();
                    CollectData data = response.getData();
                    collected.setValue(data != null && data.is_collected() == 1);
                }

            }
        });
    }

    /**
     * Collects or uncollects a book through collectBook with 1 or 0. It publishes true only when
     * the reply data has is_collected equal to 1, and false otherwise.
     */
    @Override
    public final void setPurchaseFlag(int topicId, boolean collect) {
        ApiClient.ApiClientCompanion.getApi().collectBook(topicId, collect ? 1 : 0).enqueue(new ApiCallback<CollectResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<CollectResponse> call, CollectResponse response) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (response != null && response.getCode() == 0) {
                    MutableLiveData<Boolean> collected = BookListViewModel.this.loadingState();
                    CollectData data = response.getData();
                    collected.setValue(data != null && data.is_collected() == 1);
                }

            }
        });
    }

    /**
     * Stores the type before invalidating so the reload sends it. If no list exists yet, the type
     * still applies to the first load.
     */
    @Override
    public final void getChapterRecommend(Integer page, Integer size, Integer type) {
        this.recommendType = type;
        PagedList<IRecommendData> items = (PagedList<IRecommendData>) this.recommendResult().getValue();
        if (items != null) {
            DataSource source = items.getDataSource();
            if (source != null) {
                source.invalidate();
            }
        }

    }

    /**
     * Saves all five filters, then invalidates the collected-books list so CollectBookDataSource
     * reads them on its next load. Example: getCollectBooks(1, 20, k, s, o, 10, "x") leaves
     * collectLimit at 10 and collectFilter at "x" for the following request.
     */
    @Override
    public final void getCollectBooks(Integer page, Integer pageSize, String kind, String sortBy, String order, Integer limit, String keyWord) {
        this.collectKind = kind;
        this.collectSortBy = sortBy;
        this.collectOrder = order;
        this.collectLimit = limit;
        this.collectFilter = keyWord;
        PagedList<ICollectData> items = (PagedList<ICollectData>) this.collectResultB().getValue();
        if (items != null) {
            DataSource source = items.getDataSource();
            if (source != null) {
                source.invalidate();
            }
        }

    }

    @Override
    public final void getCollectTopic(Integer page, Integer pageSize, String sortBy) {
        // Throws if sortBy is null before the stored sort is touched, so the previous sort stays
        // in effect.
        Intrinsics.checkNotNullParameter(sortBy, "sort_by");
        this.collectTopicSortBy = sortBy;
        PagedList<ICollectData> items = (PagedList<ICollectData>) this.collectResult().getValue();
        if (items != null) {
            DataSource source = items.getDataSource();
            if (source != null) {
                source.invalidate();
            }
        }

    }

    /**
     * Unlike the paged lists, this sends page and size straight to the API. It replaces
     * purchaseBooks with the inner list of that one page.
     */
    @Override
    public final void getPurchaseBooks(Integer page, Integer pageSize, String kind, String sortBy, String order, Integer limit, String keyWord) {
        ApiClient.ApiClientCompanion.getApi().getPurchaseBooks(page, pageSize, kind, sortBy, order, limit, keyWord).enqueue(new ApiCallback<PurchaseBooksResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<PurchaseBooksResponse> call, PurchaseBooksResponse response) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (response != null && response.getCode() == 0) {
                    MutableLiveData<List<PurchaseBookDataSet>> books = BookListViewModel.this.purchaseBooksResult();
                    books.setValue(response.getData().getData());
                }

            }
        });
    }

    /**
     * Stores the keyword first, because ReadBooksDataSource reads it back through
     * getCollectTopicSortBy. Example: getReadBooks(1, 20, "abc") sets readBooksFilter to "abc" and
     * invalidates the read-books list, and the next loadPage sends "abc".
     */
    @Override
    public final void getReadBooks(Integer page, Integer pageSize, String keyWord) {
        this.readBooksFilter = keyWord;
        PagedList<IReadData> items = (PagedList<IReadData>) this.readBooksResult().getValue();
        if (items != null) {
            DataSource source = items.getDataSource();
            if (source != null) {
                source.invalidate();
            }
        }

    }

    /**
     * Invalidates the read-topic list behind readBooksResultB; that list takes no filter from this
     * class.
     */
    @Override
    public final void getReadTopic(Integer page, Integer pageSize) {
        PagedList<IReadData> items = (PagedList<IReadData>) this.readBooksResultB().getValue();
        if (items != null) {
            DataSource source = items.getDataSource();
            if (source != null) {
                source.invalidate();
            }
        }

    }

    /**
     * Invalidates the topic recommendation list behind recommendResultB; it too takes no filter
     * from this class.
     */
    @Override
    public final void getTopicRecommend(Integer page, Integer pageSize) {
        PagedList<IRecommendData> items = (PagedList<IRecommendData>) this.recommendResultB().getValue();
        if (items != null) {
            DataSource source = items.getDataSource();
            if (source != null) {
                source.invalidate();
            }
        }

    }

}
