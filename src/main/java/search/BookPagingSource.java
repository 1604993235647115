/*
 * Loads book search results page by page in the same way as the article loader, but with the
 * repository's book query and tags. Each successful page stores the server's total as the book
 * total, turns every book into a WorksItem carrying its date, collected flag and first author's
 * nickname, and passes the total and items to the loader's callback. A keyword must be set before
 * loading.
 */
package search;

import androidx.paging.PagedList;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.ApiCallback;
import app.network.callback.PositionalPagedLoader;

import com.melvitix.ccc.network.api.ApiInterface;
import com.melvitix.ccc.network.datamodel.BookDataSet;
import com.melvitix.ccc.network.datamodel.BooklistResponse;
import com.melvitix.ccc.view.data_class.ISearchData;
import com.melvitix.ccc.view.data_class.WorksItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import retrofit2.Call;

public final class BookPagingSource extends PositionalPagedLoader<ISearchData> {
    /**
     * Shared repository supplying the keyword and book filters; the loader writes only the book
     * total back.
     */
    private final SearchRepositoryImpl repository;

    BookPagingSource(SearchRepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public int getItemCount() {
        // Size of the repository's current book list, or 0 while none has been built.
        PagedList<ISearchData> pagedList = this.repository.getBookResults().getValue();
        return pagedList == null ? 0 : pagedList.size();
    }

    @Override
    public void loadPage(int page, final Function2<? super Integer, ? super List<? extends ISearchData>, Unit> successAct) {
        ApiInterface api = ApiClient.ApiClientCompanion.getApi();
        String keyword = this.repository.getKeyword().getValue();
        // Throws if no keyword has been set, before any request goes out.
        Intrinsics.checkNotNull(keyword);
        ApiRequestsKt.getBookList$default(api, page, null, null, null, null, null, null, null, null, keyword, null, null, null, null,
                this.repository.getBookQuery(), this.repository.getBookTags(), 15870, null).enqueue(new ApiCallback<BooklistResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<BooklistResponse> call, BooklistResponse response) {
                // Failed or non-zero responses deliver nothing to successAct and leave the book
                // total unchanged.
                if (response != null && response.getCode() == 0) {
                    int total = response.getData().getTotal();
                    repository.getBookTotal().setValue(total);
                    List<BookDataSet> data = response.getData().getData();
                    List<ISearchData> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(data, 10));
                    for (BookDataSet set : data) {
                        String image1 = set.getImage1();
                        String name = set.getName();
                        String updatedAt = set.getUpdated_at();
                        // Keep only the date part of the timestamp
                        String date = "";
                        if (updatedAt != null) {
                            // getOrNull keeps the text before the first space, so "A B" becomes
                            // "A"; a null timestamp leaves the date empty.
                            List<String> parts = StringsKt.split(updatedAt, new String[]{" "}, false, 0);
                            if (parts != null) {
                                String first = CollectionsKt.getOrNull(parts, 0);
                                if (first != null) {
                                    date = first;
                                }
                            }
                        }
                        String description = set.getDescription();
                        // Only 1 marks a book as collected; any other value means not collected.
                        boolean collected = set.is_collected() == 1;
                        int id = set.getId();
                        // Only the first author's nickname is shown; each book needs a non-empty
                        // author list here because get(0) is used.
                        String nickname = set.getAuthor().get(0).getNickname();
                        items.add(new WorksItem(image1, name, date, description, collected, id, nickname));
                    }
                    successAct.invoke(total, items);
                }
            }
        });
    }
}
