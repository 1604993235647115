/*
 * Declares the search state a screen works with: a keyword, a grouped overview of matches, and
 * three paged result lists for books, articles and works, each with its own total count and a
 * setter for its query and tags.
 */
package search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.melvitix.ccc.fake_data.SearchData;
import com.melvitix.ccc.view.data_class.ISearchData;

import java.util.List;

public interface SearchRepository {
    MutableLiveData<SearchData> getSearchResults();

    void runSearch();

    LiveData<PagedList<ISearchData>> getArticleResults();

    MutableLiveData<String> getKeyword();

    void setBookFilters(String str, List<String> list);

    void setWorkFilters(String str, List<String> list);

    MutableLiveData<Integer> getWorkTotal();

    LiveData<PagedList<ISearchData>> getWorkResults();

    MutableLiveData<Integer> getArticleTotal();

    void setArticleFilters(String str, List<String> list);

    MutableLiveData<Integer> getBookTotal();

    LiveData<PagedList<ISearchData>> getBookResults();
}
