/*
 * Declares the book data operations a view model relies on: setter and load methods that start
 * work, and LiveData getters through which results arrive later. A caller observes a getter, then
 * calls the matching setter or load method to get values into it.
 */
package app.bookrepo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.AuthorBooksData;
import com.melvitix.ccc.network.datamodel.BookDataSet;
import com.melvitix.ccc.network.datamodel.PublisherBooksData;
import com.melvitix.ccc.network.datamodel.RankingDataSet;
import com.melvitix.ccc.view.data_class.PickerData;

import java.util.List;

import androidx.paging.PagedList;

public interface BookRepository {
    MutableLiveData<List<PickerData>> bookTypeList();

    /**
     * Returns nothing; the picker entries appear later in the LiveData from bookTypeList.
     */
    void getBookTypes(String type);

    void setAuthorId(Long id);

    MutableLiveData<Integer> authorBookTotal();

    LiveData<PagedList<BookDataSet>> authorBooksPaged();

    MutableLiveData<AuthorBooksData> authorBooks();

    MutableLiveData<Integer> bookTotal();

    /**
     * Paired with bookListPaged, whose pages are requested with these values.
     */
    void setBookFilter(
            String keyword,
            String author,
            String language,
            Integer status,
            Integer genre,
            String title,
            String publisher,
            Integer page,
            Integer limit,
            Integer sort,
            Integer filter);

    LiveData<PagedList<BookDataSet>> bookListPaged();

    MutableLiveData<Integer> publisherBookTotal();

    LiveData<PagedList<BookDataSet>> publisherBooksPaged();

    MutableLiveData<PublisherBooksData> publisherBooks();

    void setPublisherId(Integer id);

    /**
     * Returns nothing; results land in the LiveData from rankings.
     */
    void loadRankings(String type, Integer genre, String region, String fp);

    MutableLiveData<List<RankingDataSet>> rankings();
}
