/*
 * Fetches book lists, author and publisher book pages, book types and rankings from the API
 * service and publishes the results through LiveData fields. Three PositionalPagedLoader instances
 * back the paged lists. Each loader's loadPage reads the current filter, author id or publisher id
 * from the enclosing instance at request time, so the setters store new values first and then
 * invalidate the current data source; loads made after that use the new values. Responses with
 * code 0 also update the matching total, and for authors and publishers they set the detail object
 * once per id. Book types and rankings are one-shot requests whose results overwrite their
 * LiveData.
 */
package app.bookrepo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;

import kotlin.collections.CollectionsKt;

import app.network.callback.ApiCallback;
import app.network.callback.PositionalPagedLoader;

import com.melvitix.ccc.network.datamodel.AuthorBooksData;
import com.melvitix.ccc.network.datamodel.AuthorBooksResponse;
import com.melvitix.ccc.network.datamodel.BookDataSet;
import com.melvitix.ccc.network.datamodel.BooklistResponse;
import com.melvitix.ccc.network.datamodel.Data;
import com.melvitix.ccc.network.datamodel.GetTypesResponse;
import com.melvitix.ccc.network.datamodel.PublisherBooksData;
import com.melvitix.ccc.network.datamodel.PublisherBooksResponse;
import com.melvitix.ccc.network.datamodel.RankingDataSet;
import com.melvitix.ccc.network.datamodel.RankingResponse;
import com.melvitix.ccc.view.data_class.PickerData;

import java.util.ArrayList;
import java.util.List;

import androidx.paging.DataSource;
import androidx.paging.PagedList;

import kotlin.jvm.functions.Function2;

import retrofit2.Call;

public final class BookRepositoryImpl implements BookRepository {
    /**
     * Filled only by getBookTypes; its value stays null until a response with code 0 arrives.
     */
    private final MutableLiveData<List<PickerData>> bookTypes = new MutableLiveData<>();
    /**
     * The fields from here to filter hold the book-list filter. setBookFilter writes them and
     * bookListPager reads them on every page load; all start as null.
     */
    private String keyword;
    private String author;
    private String language;
    private Integer status;
    private Integer genre;
    private String sortKey;
    private String title;
    private String publisher;
    private Integer page;
    private Integer limit;
    private Integer sort;
    private Integer filter;

    /**
     * Loads the main book list. getItemCount reports the size of the PagedList currently emitted,
     * or 0 before one exists.
     */
    private final PositionalPagedLoader<BookDataSet> bookListPager =
            new PositionalPagedLoader<BookDataSet>() {
                @Override
                public int getItemCount() {
                    PagedList<BookDataSet> paged = bookListPaged().getValue();
                    return paged == null ? 0 :
                            paged.size();
                }

                @Override
                public void loadPage(int pos, Function2 successAct) {
                    // Sends pos and the current filter fields; the literal arguments are the same
                    // on every request.
                    ApiRequestsKt.getBook(ApiClient.Companion.getService(),
                            pos, null, keyword, author, language, status, genre, null, title,
                            publisher, page, limit, sort, filter, null, null,
                            49282, null).enqueue(new ApiCallback<BooklistResponse>(false, 1, null) {
                        @Override
                        public void onSuccess(Call<BooklistResponse> call,
                                              BooklistResponse response) {
                            // A null response or a code other than 0 is dropped: neither the total
                            // nor successAct is updated, so that page receives no items.
                            if (response != null) {
                                if (response.getCode() == 0) {
                                    int t = response.getData().getTotal();
                                    // Each successful page republishes the total before successAct
                                    // receives the total and this page's items.
                                    bookTotal().setValue(t);
                                    successAct.invoke(t, response.getData().getData());
                                }
                            }
                        }
                    });
                }
            };

    /**
     * Java runs field initializers in text order, so this field must stay below bookListPager;
     * placed above it, the pager would still be null and construction would throw a
     * NullPointerException.
     */
    private final LiveData<PagedList<BookDataSet>> bookListPaged =
            bookListPager.getPagedList();
    private final MutableLiveData<Integer> bookTotal = new MutableLiveData<>();
    private final MutableLiveData<AuthorBooksData> authorBooks = new MutableLiveData<>();
    private final MutableLiveData<PublisherBooksData> publisherBooks = new MutableLiveData<>();
    private final MutableLiveData<List<RankingDataSet>> rankings = new MutableLiveData<>();
    /**
     * Starts at 0 and is replaced by setAuthorId; authorBooksPager reads it on each page load.
     */
    private Long authorId = 0L;
    private final MutableLiveData<Integer> authorBookTotal = new MutableLiveData<>();
    /**
     * Loads the books of the author in authorId page by page, with the same null and code checks
     * as the book list.
     */
    private final PositionalPagedLoader<BookDataSet> authorBooksPager =
            new PositionalPagedLoader<BookDataSet>() {
                @Override
                public int getItemCount() {
                    PagedList<BookDataSet> paged = authorBooksPaged().getValue();
                    return paged == null ? 0 :
                            paged.size();
                }

                @Override
                public void loadPage(int pos, Function2 successAct) {
                    // Requests the page at pos for whatever authorId holds when the load runs.
                    ApiRequestsKt.getAuthorInfo(ApiClient.Companion.getService(),
                            pos, null, null, authorId, 6, null)
                            .enqueue(new ApiCallback<AuthorBooksResponse>(false, 1, null) {
                                @Override
                                public void onSuccess(Call<AuthorBooksResponse> call,
                                                      AuthorBooksResponse response) {
                                    if (response != null) {
                                        if (response.getCode() == 0) {
                                            // author details are published only once per author
                                            if (!authorLoaded) {
                                                authorBooks().setValue(response.getData());
                                                authorLoaded = true;
                                            }
                                            // This runs for every successful page, not just the
                                            // first, so authorBookTotal tracks the latest
                                            // response.
                                            int total = response.getData().getTotal();
                                            authorBookTotal().setValue(total);
                                            successAct.invoke(total, response.getData().getData());
                                        }
                                    }
                                }
                            });
                }
            };
    /**
     * Declared after its pager for the same initialization-order reason as bookListPaged.
     */
    private final LiveData<PagedList<BookDataSet>> authorBooksPaged =
            authorBooksPager.getPagedList();

    /**
     * Starts at 0 and is replaced by setPublisherId; publisherBooksPager reads it on each load.
     */
    private Integer publisherId = 0;
    private final MutableLiveData<Integer> publisherBookTotal = new MutableLiveData<>();
    /**
     * Mirrors authorBooksPager, using publisherId, publisherBooks, publisherBookTotal and
     * publisherLoaded.
     */
    private final PositionalPagedLoader<BookDataSet> publisherBooksPager =
            new PositionalPagedLoader<BookDataSet>() {
                @Override
                public int getItemCount() {
                    PagedList<BookDataSet> paged = publisherBooksPaged().getValue();
                    return paged == null ? 0 :
                            paged.size();
                }

                @Override
                public void loadPage(int pos, Function2 successAct) {
                    ApiRequestsKt.getPublisherInfo(ApiClient.Companion.getService(),
                            pos, null, null, publisherId, 6, null)
                            .enqueue(new ApiCallback<PublisherBooksResponse>(false, 1, null) {
                                @Override
                                public void onSuccess(Call<PublisherBooksResponse> call,
                                                      PublisherBooksResponse response) {
                                    if (response != null) {
                                        if (response.getCode() == 0) {
                                            // publisher details are published only once per publisher
                                            if (!publisherLoaded) {
                                                publisherBooks().setValue(response.getData());
                                                publisherLoaded = true;
                                            }
                                            int total = response.getData().getTotal();
                                            publisherBookTotal().setValue(total);
                                            successAct.invoke(total, response.getData().getData());
                                        }
                                    }
                                }
                            });
                }
            };
    private final LiveData<PagedList<BookDataSet>> publisherBooksPaged =
            publisherBooksPager.getPagedList();

    /**
     * Each flag is cleared by its id setter and set after the first successful page, so
     * authorBooks or publisherBooks gets one detail object per id. The pager callbacks read these
     * fields only when a response arrives, after construction, so declaring them below the pagers
     * is harmless.
     */
    private boolean authorLoaded;
    private boolean publisherLoaded;

    @Override
    public MutableLiveData<List<PickerData>> bookTypeList() {
        return bookTypes;
    }

    @Override
    public void getBookTypes(String type) {
        // The result is not returned; only bookTypes is updated, and a null response or non-zero
        // code leaves it unchanged.
        ApiClient.Companion.getService().getBookTypes(type).enqueue(new ApiCallback<GetTypesResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<GetTypesResponse> call, GetTypesResponse response) {
                if (response != null) {
                    if (response.getCode() == 0) {

                        // Each Data item becomes one PickerData built from its name, its id boxed
                        // as Integer and false, kept in response order.
                        Iterable<Data> types = response.getData();

                        // collectionSizeOrDefault uses the size as the initial capacity when types
                        // is a Collection, and 10 otherwise.
                        List<PickerData> pickers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(types, 10));

                        for (Data item : types) {
                            int id = item.getId();
                            String name = item.getName();
                            pickers.add(new PickerData(name, Integer.valueOf(id), false, 4, null));
                        }

                        // The whole list is replaced in one update; an empty data list publishes
                        // an empty list.
                        bookTypes.setValue(pickers);
                    }
                }
            }

        });
    }

    /**
     * The order matters: the flag is cleared and the id stored before invalidation, so later loads
     * use the new id and the next successful page publishes its details. Example: setAuthorId(7)
     * after author 3 sets authorLoaded false and authorId 7, then invalidates the current source.
     * The next code-0 response sets author 7's details once. If no PagedList has been emitted,
     * nothing is invalidated, but later loads still read 7.
     */
    @Override
    public void setAuthorId(Long id) {
        authorLoaded = false;
        authorId = id;
        PagedList<BookDataSet> booksLiveItem = authorBooksPaged().getValue();
        DataSource klInv = booksLiveItem == null ? null : booksLiveItem.getDataSource();
        if (klInv != null) {
            klInv.invalidate();
        }
    }

    @Override
    public MutableLiveData<AuthorBooksData> authorBooks() {
        return authorBooks;
    }

    @Override
    public MutableLiveData<Integer> bookTotal() {
        return bookTotal;
    }

    /**
     * Stores all eleven values, nulls included, so any filter not passed again is cleared. It then
     * invalidates the book list's current source. Unlike setAuthorId, it reaches that source
     * through the pager's getSourceLiveData rather than through the emitted PagedList.
     */
    @Override
    public void setBookFilter(String keyword, String author, String language,
                              Integer status, Integer genre,
                              String title, String publisher, Integer page,
                              Integer limit, Integer sort, Integer filter) {
        this.keyword = keyword;
        this.author = author;
        this.language = language;
        this.status = status;
        this.genre = genre;
        sortKey = sortKey;
        this.title = title;
        this.publisher = publisher;
        this.page = page;
        this.limit = limit;
        this.sort = sort;
        this.filter = filter;

        DataSource viewInv = bookListPager.getSourceLiveData().getValue();

        // If no source exists yet, nothing is invalidated; the stored values still apply to later
        // loads.
        if (viewInv != null) {
            viewInv.invalidate();
        }
    }

    @Override
    public LiveData<PagedList<BookDataSet>> bookListPaged() {
        return bookListPaged;
    }

    /**
     * Follows the same sequence as setAuthorId: clear publisherLoaded, store the id, then
     * invalidate the current source if a PagedList has been emitted.
     */
    @Override
    public void setPublisherId(Integer id) {
        publisherLoaded = false;
        publisherId = id;
        PagedList<BookDataSet> booksLiveItem = publisherBooksPaged().getValue();
        DataSource klInv = booksLiveItem != null ? booksLiveItem.getDataSource() : null;
        if (klInv != null) {
            klInv.invalidate();
        }
    }

    @Override
    public MutableLiveData<List<RankingDataSet>> rankings() {
        return rankings;
    }

    @Override
    public void loadRankings(String type, Integer genre, String region, String fp) {
        // Every call sends a new request. rankings takes the data list of each successful response
        // as it arrives, so the last one to arrive wins; a null or non-zero response leaves the
        // previous list in place.
        ApiRequestsKt.getRank(
                ApiClient.Companion.getService(),
                null, null, type, genre, region,
                fp, 3, null).enqueue(new ApiCallback<RankingResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<RankingResponse> call, RankingResponse response) {
                if (response != null) {
                    if (response.getCode() == 0) {
                        rankings().setValue(response.getData().getData());
                    }
                }
            }
        });
    }

    @Override
    public MutableLiveData<Integer> authorBookTotal() {
        return authorBookTotal;
    }

    @Override
    public LiveData<PagedList<BookDataSet>> authorBooksPaged() {
        return authorBooksPaged;
    }

    @Override
    public MutableLiveData<Integer> publisherBookTotal() {
        return publisherBookTotal;
    }

    @Override
    public LiveData<PagedList<BookDataSet>> publisherBooksPaged() {
        return publisherBooksPaged;
    }

    @Override
    public MutableLiveData<PublisherBooksData> publisherBooks() {
        return publisherBooks;
    }

    /**
     * The getters from here down expose the stored filter, ids and flags to code that holds this
     * class rather than the interface.
     */
    public final String getKeyword() {
        return keyword;
    }

    public final String getAuthor() {
        return author;
    }

    public final String getLanguage() {
        return language;
    }

    public final Integer getStatus() {
        return status;
    }

    public final Integer getGenre() {
        return genre;
    }

    public final String getTitle() {
        return title;
    }

    public final String getPublisher() {
        return publisher;
    }

    public final Integer getPage() {
        return page;
    }

    public final Integer getLimit() {
        return limit;
    }

    public final Integer getSort() {
        return sort;
    }

    public final Integer getFilter() {
        return filter;
    }

    public final Long getAuthorId() {
        return authorId;
    }

    public final Integer getPublisherId() {
        return publisherId;
    }

    public final boolean isAuthorLoaded() {
        return authorLoaded;
    }

    /**
     * Setting this to false makes the next successful author page publish authorBooks again;
     * setting it to true stops that.
     */
    public final void setAuthorLoaded(boolean authorLoaded) {
        this.authorLoaded = authorLoaded;
    }

    public final boolean isPublisherLoaded() {
        return publisherLoaded;
    }

    /**
     * Works like setAuthorLoaded, for publisherBooks.
     */
    public final void setPublisherLoaded(boolean publisherLoaded) {
        this.publisherLoaded = publisherLoaded;
    }
}
