/*
 * Exposes the search repository to the UI layer. The constructor copies each LiveData reference
 * from the repository once, so observers of this model watch the very instances the repository
 * updates, while the filter setters and runSearch simply forward to the repository.
 */
package search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.melvitix.ccc.fake_data.SearchData;
import com.melvitix.ccc.view.data_class.ISearchData;

import java.util.List;

public final class SearchViewModel extends ViewModel {
    /**
     * Kept for the forwarding calls; all state lives in the repository.
     */
    private final SearchRepository repository;
    private final MutableLiveData<SearchData> searchResults;
    private final LiveData<PagedList<ISearchData>> bookResults;
    private final MutableLiveData<Integer> bookTotal;
    private final MutableLiveData<Integer> articleTotal;
    private final MutableLiveData<Integer> workTotal;
    private final LiveData<PagedList<ISearchData>> articleResults;
    private final LiveData<PagedList<ISearchData>> workResults;
    private final MutableLiveData<String> keyword;

    /**
     * The references are fixed here: if a repository ever replaced one of its LiveData objects,
     * this model would keep showing the old one.
     */
    public SearchViewModel(SearchRepository repository) {
        super();
        this.repository = repository;
        this.searchResults = repository.getSearchResults();
        this.bookResults = repository.getBookResults();
        this.bookTotal = repository.getBookTotal();
        this.articleTotal = repository.getArticleTotal();
        this.workTotal = repository.getWorkTotal();
        this.articleResults = repository.getArticleResults();
        this.workResults = repository.getWorkResults();
        this.keyword = repository.getKeyword();
    }

    /**
     * Writing a value to this keyword writes the repository's keyword, which the next runSearch
     * and page load read.
     */
    public final MutableLiveData<String> getKeyword() {
        return this.keyword;
    }

    public final LiveData<PagedList<ISearchData>> getWorkResults() {
        return this.workResults;
    }

    /**
     * With SearchRepositoryImpl this stores the work query and tags and invalidates the current
     * work list so it reloads with them.
     */
    public final void setWorkFilters(String query, List<String> tags) {
        this.repository.setWorkFilters(query, tags);
    }

    public final MutableLiveData<Integer> getWorkTotal() {
        return this.workTotal;
    }

    public final LiveData<PagedList<ISearchData>> getBookResults() {
        return this.bookResults;
    }

    public final void setBookFilters(String query, List<String> tags) {
        this.repository.setBookFilters(query, tags);
    }

    public final MutableLiveData<Integer> getBookTotal() {
        return this.bookTotal;
    }

    public final MutableLiveData<SearchData> getSearchResults() {
        return this.searchResults;
    }

    /**
     * Requires a keyword first; with SearchRepositoryImpl a null keyword throws before any
     * request.
     */
    public final void runSearch() {
        this.repository.runSearch();
    }

    public final LiveData<PagedList<ISearchData>> getArticleResults() {
        return this.articleResults;
    }

    public final void setArticleFilters(String query, List<String> tags) {
        this.repository.setArticleFilters(query, tags);
    }

    public final MutableLiveData<Integer> getArticleTotal() {
        return this.articleTotal;
    }
}
