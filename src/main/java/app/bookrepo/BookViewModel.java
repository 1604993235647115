/*
 * Exposes the repository's LiveData to the UI and forwards filter, id and load calls to it. The
 * constructor copies each LiveData reference from the repository once, so the getters return the
 * same objects the repository writes to. Observers of this view model therefore see every value
 * the repository sets. The two static $defaults methods take a bitmask that replaces chosen
 * arguments with defaults before calling the instance method.
 */
package app.bookrepo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.AuthorBooksData;
import com.melvitix.ccc.network.datamodel.BookDataSet;
import com.melvitix.ccc.network.datamodel.PublisherBooksData;
import com.melvitix.ccc.network.datamodel.RankingDataSet;
import com.melvitix.ccc.view.data_class.PickerData;

import java.util.List;

import androidx.paging.PagedList;

/**
 * Keeps no state of its own beyond the cached references; every change goes through repository.
 */
public final class BookViewModel extends ViewModel {
    private final BookRepository repository;
    private final LiveData<PagedList<BookDataSet>> bookListPaged;
    private final MutableLiveData<AuthorBooksData> authorBooks;
    private final MutableLiveData<PublisherBooksData> publisherBooks;
    private final MutableLiveData<List<RankingDataSet>> rankings;
    private final MutableLiveData<Integer> bookTotal;
    private final LiveData<PagedList<BookDataSet>> authorBooksPaged;
    private final MutableLiveData<Integer> authorBookTotal;
    private final LiveData<PagedList<BookDataSet>> publisherBooksPaged;
    private final MutableLiveData<Integer> publisherBookTotal;
    private final MutableLiveData<List<PickerData>> bookTypeList;
    /**
     * repo must be non-null, since its ten accessors are called here. They are read only once, so
     * a repository that returned new objects on later calls would not be seen.
     */
    public BookViewModel(BookRepository repo) {
        repository = repo;
        bookListPaged = repo.bookListPaged();
        authorBooks = repo.authorBooks();
        publisherBooks = repo.publisherBooks();
        rankings = repo.rankings();
        bookTotal = repo.bookTotal();
        authorBooksPaged = repo.authorBooksPaged();
        authorBookTotal = repo.authorBookTotal();
        publisherBooksPaged = repo.publisherBooksPaged();
        publisherBookTotal = repo.publisherBookTotal();
        bookTypeList = repo.bookTypeList();
    }

    /**
     * With BookRepositoryImpl this clears the author-loaded flag and invalidates the author pages;
     * results arrive through getAuthorBooks, getAuthorBookTotal and getAuthorBooksPaged.
     */
    public final void setAuthorId(Long id) {
        this.repository.setAuthorId(id);
    }

    public final MutableLiveData<AuthorBooksData> getAuthorBooks() {
        return authorBooks;
    }

    public final MutableLiveData<Integer> getBookTotal() {
        return bookTotal;
    }

    /**
     * Passes all eleven values straight through. With BookRepositoryImpl each value replaces the
     * stored filter, so any filter left out must be passed as null.
     */
    public final void setBookFilter(String keyword, String author, String language,
                                    Integer status, Integer genre, String title,
                                    String publisher, Integer page, Integer limit,
                                    Integer sort, Integer filter) {
        this.repository.setBookFilter(keyword, author, language, status, genre, title,
                publisher, page, limit, sort, filter);
    }

    // Every argument whose bit is set in mask falls back to null before delegating.
    public static void setBookFilter$defaults(BookViewModel viewModel, String keyword, String author, String language,
                                              Integer status, Integer genre, String title, String publisher,
                                              Integer page, Integer limit, Integer sort, Integer filter,
                                              int mask, Object marker) {
        // Bits run 1, 2, 4 and so on up to 1024 in parameter order. For example, mask 5 (1 + 4)
        // nulls keyword and language and keeps the other nine values as given.
        if ((mask & 1) != 0) {
            keyword = (String) null;
        }

        if ((mask & 2) != 0) {
            author = (String) null;
        }

        if ((mask & 4) != 0) {
            language = (String) null;
        }

        if ((mask & 8) != 0) {
            status = (Integer) null;
        }

        if ((mask & 16) != 0) {
            genre = (Integer) null;
        }

        if ((mask & 32) != 0) {
            title = (String) null;
        }

        if ((mask & 64) != 0) {
            publisher = (String) null;
        }

        if ((mask & 128) != 0) {
            page = (Integer) null;
        }

        if ((mask & 256) != 0) {
            limit = (Integer) null;
        }

        if ((mask & 512) != 0) {
            sort = (Integer) null;
        }

        if ((mask & 1024) != 0) {
            filter = (Integer) null;
        }

        // Delegates through the instance method, so the call still reaches viewModel's repository.
        viewModel.setBookFilter(keyword, author, language, status, genre, title, publisher, page, limit, sort, filter);
    }

    public final LiveData<PagedList<BookDataSet>> getBookListPaged() {
        return bookListPaged;
    }

    public final MutableLiveData<Integer> getPublisherBookTotal() {
        return publisherBookTotal;
    }

    public final LiveData<PagedList<BookDataSet>> getPublisherBooksPaged() {
        return publisherBooksPaged;
    }

    public final MutableLiveData<PublisherBooksData> getPublisherBooks() {
        return publisherBooks;
    }

    public final MutableLiveData<Integer> getAuthorBookTotal() {
        return authorBookTotal;
    }

    public final LiveData<PagedList<BookDataSet>> getAuthorBooksPaged() {
        return authorBooksPaged;
    }

    /**
     * Works like setAuthorId, for publishers; results arrive through the publisher getters.
     */
    public final void setPublisherId(Integer id) {
        this.repository.setPublisherId(id);
    }

    public final void loadRankings(String type, Integer genre, String region, String fp) {
        this.repository.loadRankings(type, genre, region, fp);
    }

    // Arguments whose bit is set in mask take their defaults: null, or "read" for the third one.
    public static void loadRankings$defaults(BookViewModel viewModel, String type, Integer genre,
                                             String region, String fp, int mask,
                                             Object marker) {
        // Example: mask 12 (4 + 8) sends region "read" and fp null, keeping type and genre as
        // given.
        if ((mask & 1) != 0) {
            type = (String) null;
        }

        if ((mask & 2) != 0) {
            genre = (Integer) null;
        }

        if ((mask & 4) != 0) {
            region = "read";
        }

        if ((mask & 8) != 0) {
            fp = (String) null;
        }

        viewModel.loadRankings(type, genre, region, fp);
    }

    public final MutableLiveData<List<RankingDataSet>> getRankings() {
        return rankings;
    }

    /**
     * Returns nothing; the list appears in getBookTypeList once a response succeeds.
     */
    public final void loadBookTypes(String category) {
        this.repository.getBookTypes(category);
    }

    public final MutableLiveData<List<PickerData>> getBookTypeList() {
        return bookTypeList;
    }
}
