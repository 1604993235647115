/*
 * Exposes the repository's donation LiveData to the UI and forwards commands to it. The LiveData
 * references are captured once in the constructor, so the getters return the same objects the
 * repository owns. donateBook inverts its flag before passing it on: dismissName true is sent as
 * anonymous false.
 */
package donate2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.melvitix.ccc.network.datamodel.BookDonateData;
import com.melvitix.ccc.network.datamodel.UserDonateData;

public final class DonateViewModel extends ViewModel {
    private final DonateRepository repo;
    // book donate
    private final LiveData<PagedList<BookDonateData>> bookPages;
    private final MutableLiveData<Integer> bookTotal;
    // user donate
    private final LiveData<PagedList<UserDonateData>> userPages;
    private final MutableLiveData<Integer> userTotal;
    private final MutableLiveData<Boolean> donateSuccess;

    public DonateViewModel(DonateRepository repo) {
        super();
        this.repo = repo;
        bookPages = repo.getBookPages();
        bookTotal = repo.getBookTotal();
        userPages = repo.getUserDonates();
        userTotal = repo.getUserTotal();
        donateSuccess = repo.getDonateSuccess();
    }

    // Applies the default page (1) and limit (100) for the arguments flagged in mask
    public static void reloadUserDonates$default(DonateViewModel viewModel, Integer page, Integer limit, int mask, Object marker) {
        // Bit 1 selects page 1 and bit 2 selects limit 100. For example, mask 3 gives reload(1,
        // 100), and mask 1 with limit 20 gives reload(1, 20); the marker is not read.
        viewModel.reloadUserDonates((mask & 1) != 0 ? Integer.valueOf(1) : page, (mask & 2) != 0 ? Integer.valueOf(100) : limit);
    }

    public final void donateBook(int amount, String coin, boolean dismissName, String message) {
        // The negation means dismissName true arrives as anonymous false, which the repository
        // sends as 0.
        repo.donateBook2(amount, coin, !dismissName, message);
    }

    public final MutableLiveData<Integer> getBookTotal() {
        return bookTotal;
    }

    public final LiveData<PagedList<BookDonateData>> getBookPages() {
        return bookPages;
    }

    public final void setBookId(int bookId) {
        repo.setBookId(bookId);
    }

    public final MutableLiveData<Integer> getUserTotal() {
        return userTotal;
    }

    public final MutableLiveData<Boolean> getDonateSuccess() {
        return donateSuccess;
    }

    public final LiveData<PagedList<UserDonateData>> getUserPages() {
        return userPages;
    }

    public final void reloadUserDonates(Integer page, Integer limit) {
        repo.reloadUserDonates(page, limit);
    }
}
