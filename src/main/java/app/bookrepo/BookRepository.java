package app.bookrepo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.y_2;

import com.melvitix.ccc.network.datamodel.AuthorBooksData;
import com.melvitix.ccc.network.datamodel.BookDataSet;
import com.melvitix.ccc.network.datamodel.PublisherBooksData;
import com.melvitix.ccc.network.datamodel.RankingDataSet;
import com.melvitix.ccc.view.data_class.PickerData;

import java.util.List;

import k0.h_2;

/**
 * Getters hand out holders for callers to observe. Setters and load methods only start work;
 * results reach those holders later through request callbacks, not as return values.
 */
public interface BookRepository {
    y_2<List<PickerData>> bookTypeList();

    void getBookTypes(String type);

    void setAuthorId(Long id);

    y_2<Integer> authorBookTotal();

    LiveData<h_2<BookDataSet>> authorBooksPaged();

    y_2<AuthorBooksData> authorBooks();

    y_2<Integer> bookTotal();

    /**
     * Any argument may be null. The values are stored and only take effect on the next page load
     * of the book list.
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

    LiveData<h_2<BookDataSet>> bookListPaged();

    y_2<Integer> publisherBookTotal();

    LiveData<h_2<BookDataSet>> publisherBooksPaged();

    y_2<PublisherBooksData> publisherBooks();

    void setPublisherId(Integer id);

    void loadRankings(String type, Integer genre, String region, String fp);

    y_2<List<RankingDataSet>> rankings();
}
