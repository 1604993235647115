/*
 * Holds all search state and runs the network requests behind it. The keyword and the per-kind
 * query and tag fields are shared with three paging loaders, which read them on every page load
 * and write the book, article and work totals back. Changing a kind's filters stores them and
 * invalidates that kind's current data source so its list reloads with the new values. runSearch
 * separately fetches a grouped overview of matches for the keyword and publishes it through
 * searchResults, dropping replies for a keyword that has since changed.
 */
package search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PagedList;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.ApiCallback;

import com.melvitix.ccc.fake_data.SearchAuthorData;
import com.melvitix.ccc.fake_data.SearchContentData;
import com.melvitix.ccc.fake_data.SearchData;
import com.melvitix.ccc.fake_data.SearchKind;
import com.melvitix.ccc.fake_data.SearchNormalData;
import com.melvitix.ccc.network.api.ApiInterface;
import com.melvitix.ccc.network.datamodel.SearchAnnouncementData;
import com.melvitix.ccc.network.datamodel.SearchBookData;
import com.melvitix.ccc.network.datamodel.SearchOptionData;
import com.melvitix.ccc.network.datamodel.SearchOptionResponse;
import com.melvitix.ccc.network.datamodel.SearchTagData;
import com.melvitix.ccc.network.datamodel.SearchTopicData;
import com.melvitix.ccc.network.datamodel.SearchTypeData;
import com.melvitix.ccc.view.data_class.ISearchData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class SearchRepositoryImpl implements SearchRepository {
    /**
     * Query and tag filters per result kind, null until the matching setter runs; the loaders pass
     * them unchanged into their requests.
     */
    private String articleQuery;
    private List<String> articleTags;
    private String bookQuery;
    private List<String> bookTags;
    private String workQuery;
    private List<String> workTags;
    private final MutableLiveData<SearchData> searchResults = new MutableLiveData<>();
    /**
     * Starts as null, so runSearch and every loader throw until a keyword is set.
     */
    private final MutableLiveData<String> keyword = new MutableLiveData<>(null);
    private final MutableLiveData<Integer> bookTotal = new MutableLiveData<>();
    /**
     * Each source field must be declared before the results field that reads it: field
     * initializers run in order, and a results field placed above its delegate would see a null
     * delegate and throw during construction.
     */
    private final Lazy bookSource$delegate = LazyKt.lazy(() -> new BookPagingSource(this));
    /**
     * Reading the source here forces its lazy creation during construction; each source then feeds
     * this one final LiveData field.
     */
    private final LiveData<PagedList<ISearchData>> bookResults = getBookSource().getPagedList();
    private final MutableLiveData<Integer> articleTotal = new MutableLiveData<>();
    private final Lazy articleSource$delegate = LazyKt.lazy(() -> new ArticlePagingSource(this));
    private final LiveData<PagedList<ISearchData>> articleResults = getArticleSource().getPagedList();
    private final MutableLiveData<Integer> workTotal = new MutableLiveData<>();
    private final Lazy workSource$delegate = LazyKt.lazy(() -> new WorkPagingSource(this));
    private final LiveData<PagedList<ISearchData>> workResults = getWorkSource().getPagedList();

    /**
     * Casts back from the untyped Lazy; the delegate creates a single loader bound to this
     * repository.
     */
    private final WorkPagingSource getWorkSource() {
        return (WorkPagingSource) this.workSource$delegate.getValue();
    }

    private final BookPagingSource getBookSource() {
        return (BookPagingSource) this.bookSource$delegate.getValue();
    }

    private final ArticlePagingSource getArticleSource() {
        return (ArticlePagingSource) this.articleSource$delegate.getValue();
    }

    @Override
    public MutableLiveData<SearchData> getSearchResults() {
        return this.searchResults;
    }

    @Override
    public LiveData<PagedList<ISearchData>> getArticleResults() {
        return this.articleResults;
    }

    @Override
    public MutableLiveData<String> getKeyword() {
        return this.keyword;
    }

    @Override
    public void setBookFilters(String keyword, List<String> filters) {
        // The fields are stored first so any load after invalidation already sees the new query
        // and tags.
        this.bookQuery = keyword;
        this.bookTags = filters;
        PagedList<ISearchData> pagedList = getBookResults().getValue();
        // With no list built yet there is nothing to invalidate; the stored filters apply to the
        // first load.
        if (pagedList != null) {
            DataSource<?, ISearchData> dataSource = pagedList.getDataSource();
            if (dataSource != null) {
                dataSource.invalidate();
            }
        }
    }

    @Override
    public void setWorkFilters(String query, List<String> tags) {
        // Same steps as setBookFilters, for the work list: store first, then invalidate its
        // current data source if one exists.
        this.workQuery = query;
        this.workTags = tags;
        PagedList<ISearchData> pagedList = getWorkResults().getValue();
        if (pagedList != null) {
            DataSource<?, ISearchData> dataSource = pagedList.getDataSource();
            if (dataSource != null) {
                dataSource.invalidate();
            }
        }
    }

    @Override
    public MutableLiveData<Integer> getWorkTotal() {
        return this.workTotal;
    }

    @Override
    public LiveData<PagedList<ISearchData>> getWorkResults() {
        return this.workResults;
    }

    @Override
    public MutableLiveData<Integer> getArticleTotal() {
        return this.articleTotal;
    }

    @Override
    public void setArticleFilters(String query, List<String> tags) {
        // Article counterpart of setBookFilters; a null query or tag list is stored as is and
        // passed to the next request.
        this.articleQuery = query;
        this.articleTags = tags;
        PagedList<ISearchData> pagedList = getArticleResults().getValue();
        if (pagedList != null) {
            DataSource<?, ISearchData> dataSource = pagedList.getDataSource();
            if (dataSource != null) {
                dataSource.invalidate();
            }
        }
    }

    @Override
    public MutableLiveData<Integer> getBookTotal() {
        return this.bookTotal;
    }

    @Override
    public LiveData<PagedList<ISearchData>> getBookResults() {
        return this.bookResults;
    }

    /**
     * Plain accessors the paging loaders call on every page request to build their query
     * parameters.
     */
    public final String getWorkQuery() {
        return this.workQuery;
    }

    public final List<String> getWorkTags() {
        return this.workTags;
    }

    public final String getArticleQuery() {
        return this.articleQuery;
    }

    public final List<String> getArticleTags() {
        return this.articleTags;
    }

    public final String getBookQuery() {
        return this.bookQuery;
    }

    public final List<String> getBookTags() {
        return this.bookTags;
    }

    @Override
    public void runSearch() {
        // The keyword is captured once so the reply can be compared with the keyword current when
        // it arrives.
        final String query = getKeyword().getValue();
        ApiInterface api = ApiClient.ApiClientCompanion.getApi();
        // A null keyword throws here, before the request is queued.
        Intrinsics.checkNotNull(query);
        ApiRequestsKt.getSearchOption$default(api, query, null, null, null, null, null, null, 126, null).enqueue(new ApiCallback<SearchOptionResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<SearchOptionResponse> call, SearchOptionResponse response) {
                List<SearchContentData> searchTag;
                List<SearchContentData> searchAnnouncement;
                List<SearchContentData> searchType;
                List<SearchContentData> searchSpecialTopic;
                List<SearchContentData> searchBook;
                // Ignore results of a search whose keyword has changed meanwhile
                if (response != null && response.getCode() == 0 && Intrinsics.areEqual(query, SearchRepositoryImpl.this.getKeyword().getValue())) {
                    // A non-zero code, null response or stale keyword leaves searchResults holding
                    // its previous value.
                    final SearchOptionData data = response.getData();
                    SearchNormalData topicData = null;
                    // Each group is built only when the server returned entries for it, and an
                    // empty list yields a null group; the author group keeps the raw author list,
                    // while the other groups are reduced to id and title or name pairs.
                    SearchAuthorData searchAuthorData = data.getAuthor().isEmpty() ^ true ? new SearchAuthorData(SearchKind.AUTHOR, data.getAuthor()) : null;
                    if (data.getAnnouncement().isEmpty()) {
                        searchAnnouncement = null;
                    } else {
                        List<SearchAnnouncementData> announcement = data.getAnnouncement();
                        // collectionSizeOrDefault returns the list's own size here, so the new
                        // list is sized exactly to the input.
                        searchAnnouncement = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(announcement, 10));
                        for (SearchAnnouncementData searchAnnouncementData : announcement) {
                            searchAnnouncement.add(new SearchContentData(searchAnnouncementData.getId(), searchAnnouncementData.getTitle()));
                        }
                    }
                    SearchNormalData searchNormalData = searchAnnouncement != null ? new SearchNormalData(SearchKind.ANNOUNCEMENT, searchAnnouncement) : null;
                    if (data.getBook().isEmpty()) {
                        searchBook = null;
                    } else {
                        List<SearchBookData> book = data.getBook();
                        searchBook = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(book, 10));
                        for (SearchBookData searchBookData : book) {
                            // Books contribute their name rather than a title.
                            searchBook.add(new SearchContentData(searchBookData.getId(), searchBookData.getName()));
                        }
                    }
                    SearchNormalData searchNormalData2 = searchBook != null ? new SearchNormalData(SearchKind.BOOK, searchBook) : null;
                    if (data.getSpecial_topics().isEmpty()) {
                        searchSpecialTopic = null;
                    } else {
                        List<SearchTopicData> specialTopic = data.getSpecial_topics();
                        searchSpecialTopic = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(specialTopic, 10));
                        for (SearchTopicData searchTopicData : specialTopic) {
                            searchSpecialTopic.add(new SearchContentData(searchTopicData.getId(), searchTopicData.getTitle()));
                        }
                    }
                    // topicData stays null, its initial value, when there are no special topics.
                    if (searchSpecialTopic != null) {
                        topicData = new SearchNormalData(SearchKind.TOPIC, searchSpecialTopic);
                    }
                    if (data.getTag().isEmpty()) {
                        searchTag = null;
                    } else {
                        List<SearchTagData> tag = data.getTag();
                        searchTag = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tag, 10));
                        for (SearchTagData searchTagData : tag) {
                            searchTag.add(new SearchContentData(searchTagData.getId(), searchTagData.getName()));
                        }
                    }
                    SearchNormalData searchNormalData3 = searchTag != null ? new SearchNormalData(SearchKind.TAG, searchTag) : null;
                    if (data.getType().isEmpty()) {
                        searchType = null;
                    } else {
                        List<SearchTypeData> type = data.getType();
                        searchType = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(type, 10));
                        for (SearchTypeData searchTypeData : type) {
                            searchType.add(new SearchContentData(searchTypeData.getId(), searchTypeData.getName()));
                        }
                    }
                    SearchNormalData searchNormalData4 = searchType != null ? new SearchNormalData(SearchKind.TYPE, searchType) : null;
                    // Arguments go in the order author, type, tag, book, topic, announcement,
                    // which differs from the order the groups are built in; keep that order when
                    // changing this call.
                    SearchRepositoryImpl.this.getSearchResults().setValue(new SearchData(searchAuthorData, searchNormalData4, searchNormalData3, searchNormalData2, topicData, searchNormalData));
                }
            }
        });
    }
}
