/*
 * Backs the donation screens with two PositionalPagedLoader lists: book donations for the id given
 * to setBookId, and user donations through a lazily built UserDonatePager. Each loadPage enqueues
 * a request whose callback stores the reported total in bookTotal or userTotal, then hands the
 * items to paging. Changing the book or reloading user donations invalidates the current data
 * source, so paging loads again.
 */
package donate2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PagedList;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.ApiCallback;
import app.network.callback.PositionalPagedLoader;

import com.melvitix.ccc.network.datamodel.BookDonateData;
import com.melvitix.ccc.network.datamodel.DonateBookResponse;
import com.melvitix.ccc.network.datamodel.UserDonateData;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

public final class DonateRepositoryImpl implements DonateRepository {
    /**
     * Null until setBookId is first called; while it is null, the book pager's loadPage enqueues
     * nothing.
     */
    private Integer bookId;
    private final MutableLiveData<List<BookDonateData>> bookDonates = new MutableLiveData<>();
    private final MutableLiveData<Integer> bookTotal = new MutableLiveData<>();
    private final MutableLiveData<Boolean> donateSuccess = new MutableLiveData<>();

    // book donate
    private final PositionalPagedLoader bookPager = new PositionalPagedLoader() {
        @Override
        public int getItemCount() {
            PagedList<BookDonateData> pages = DonateRepositoryImpl.this.getBookPages().getValue();
            return pages == null ? 0 : pages.size();
        }

        @Override
        public void loadPage(int position, Function2 successAct) {
            Integer currentBookId = DonateRepositoryImpl.this.getBookId();
            // With no book id no request is sent, so paging's success callback for this position
            // is never invoked.
            if (currentBookId != null) {
                DonateRepositoryImpl repository = DonateRepositoryImpl.this;
                int id = currentBookId.intValue();
                // The position from paging goes straight into the request, and
                // BookDonateListCallback reports the total and items through successAct.
                ApiRequestsKt.getBookDonateList$default(ApiClient.Companion.getApi(), id, position, null, false, 12, null)
                        .enqueue(new BookDonateListCallback(repository, successAct));
            }
        }
    };
    /**
     * Field initializers run in textual order, so bookPager must stay declared above this line;
     * otherwise it would still be null here.
     */
    private final LiveData<PagedList<BookDonateData>> bookPages = bookPager.getPagedList();

    // user donate
    private final MutableLiveData<Integer> userTotal = new MutableLiveData<>();
    private final Lazy<UserDonatePager> userPager;
    private final LiveData<PagedList<UserDonateData>> userPages;

    public DonateRepositoryImpl() {
        final class UserPagerInitializer extends Lambda<UserDonatePager> implements Function0<UserDonatePager> {
            @Override
            public final UserDonatePager invoke() {
                return new UserDonatePager(DonateRepositoryImpl.this);
            }

            UserPagerInitializer() {
                super(0);
            }
        }
        userPager = LazyKt.lazy(new UserPagerInitializer());
        // Calling getPagedList here forces the lazy pager to be created during construction, so
        // userPages is set before any getter can return it.
        userPages = getUserPager().getPagedList();
    }

    private final UserDonatePager getUserPager() {
        return userPager.getValue();
    }

    @Override
    public MutableLiveData<Boolean> getDonateSuccess() {
        return donateSuccess;
    }

    @Override
    public void reloadUserDonates(Integer page, Integer limit) {
        // The page and limit arguments are not read. The reload is only an invalidation of the
        // current user data source, and it does nothing before the first list exists.
        PagedList<UserDonateData> pages = getUserDonates().getValue();
        if (pages != null) {
            DataSource<?, UserDonateData> dataSource = pages.getDataSource();
            if (dataSource != null) {
                dataSource.invalidate();
            }
        }
    }

    @Override
    public MutableLiveData<Integer> getUserTotal() {
        return userTotal;
    }

    @Override
    public LiveData<PagedList<UserDonateData>> getUserDonates() {
        return userPages;
    }

    @Override
    public void donateBook2(int donateAmount, String coin, boolean anonymous, String message) {
        // Anonymity is sent as 1 or 0. Only a reply with code 0 sets donateSuccess, and only ever
        // to true; other replies leave it unchanged.
        ApiClient.Companion.getApi().donateBook(donateAmount, coin, anonymous ? 1 : 0, message).enqueue(
                new ApiCallback<DonateBookResponse>(false, 1, null) {
                    @Override
                    public void onSuccess(Call<DonateBookResponse> call, DonateBookResponse response) {
                        if (response != null && response.getCode() == 0) {
                            DonateRepositoryImpl.this.getDonateSuccess().setValue(Boolean.TRUE);
                        }
                    }
                });
    }

    @Override
    public MutableLiveData<List<BookDonateData>> getBookDonates() {
        return bookDonates;
    }

    @Override
    public void setBookId(int bookId) {
        this.bookId = bookId;

        // force update
        DataSource<?, ?> dataSource = (PositionalPagedLoader.PositionalDataSource) bookPager.getSourceLiveData().getValue();
        if (dataSource != null) {
            dataSource.invalidate();
        }
    }

    @Override
    public MutableLiveData<Integer> getBookTotal() {
        return bookTotal;
    }

    @Override
    public LiveData<PagedList<BookDonateData>> getBookPages() {
        return bookPages;
    }

    public final Integer getBookId() {
        return bookId;
    }
}
