/*
 * Declares the donation data source the view model reads: paged LiveData of book and user
 * donations with their totals, a success flag for donating, and commands to pick a book, send a
 * donation and reload user donations.
 */
package donate2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.melvitix.ccc.network.datamodel.BookDonateData;
import com.melvitix.ccc.network.datamodel.UserDonateData;

import java.util.List;

public interface DonateRepository {
    LiveData<PagedList<BookDonateData>> getBookPages();

    MutableLiveData<Integer> getBookTotal();

    void setBookId(int bookId);

    void donateBook2(int donateAmount, String coin, boolean anonymous, String message);

    LiveData<PagedList<UserDonateData>> getUserDonates();

    MutableLiveData<Integer> getUserTotal();

    MutableLiveData<Boolean> getDonateSuccess();

    void reloadUserDonates(Integer page, Integer limit);

    MutableLiveData<List<BookDonateData>> getBookDonates();
}
