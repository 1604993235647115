/*
 * Serves the reader screens as an Android ViewModel with no network logic of its own. Each action
 * method passes its arguments unchanged to one BookRepository request method, and each getter
 * returns a holder the constructor fetched from the repository once. Callers observe the holders
 * from the getters and trigger work through the action methods. Only three pieces of state live
 * here rather than in the repository: the switch-page config holder, the current page and the
 * loaded chapter id. The extra constructors and the static load helper carry Kotlin's
 * default-argument masks.
 */
package app.reader.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.BookChapterData;
import com.melvitix.ccc.network.datamodel.BookInfoData;
import com.melvitix.ccc.network.datamodel.BookRecommendData;
import com.melvitix.ccc.network.datamodel.BookStatsData;
import com.melvitix.ccc.network.datamodel.ChapterData;
import com.melvitix.ccc.network.datamodel.CommentDataSet;
import com.melvitix.ccc.network.datamodel.RecommendResult;
import com.melvitix.ccc.network.datamodel.ReplyDataSet;
import com.melvitix.ccc.view.data_class.CollectResult;
import com.melvitix.ccc.view.data_class.ReaderImage;
import com.melvitix.ccc.view.data_class.SwitchPageConfig;

import java.util.List;

import donate2.DonateRepository;

import androidx.paging.PagedList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BookViewModel extends ViewModel {
    /**
     * Target of every action method; it is never reassigned, so all requests go to the repository
     * passed to the constructor.
     */
    private final BookRepository repository;
    /**
     * May be null, which both the one-argument constructor and mask bit 2 produce; it is read only
     * during construction.
     */
    private final DonateRepository donateRepository;
    private final MutableLiveData<BookChapterData> bookChapter;
    private final MutableLiveData<BookInfoData> bookInfo;
    private final MutableLiveData<BookRecommendData> bookRecommend;
    private final MutableLiveData<BookStatsData> bookStats;
    private final MutableLiveData<CollectResult> collectResult;
    private final MutableLiveData<RecommendResult> recommendResult;
    private final MutableLiveData<Boolean> bookmarked;
    private final MutableLiveData<Boolean> favorite;
    private final LiveData<PagedList<ReplyDataSet>> replies;
    private final LiveData<PagedList<CommentDataSet>> comments;
    /**
     * Filled from the repository's getCurrentPage holder and exposed as getPageCount; it is
     * separate from the plain currentPage field below.
     */
    private final MutableLiveData<Integer> pageCount;
    private final MutableLiveData<Boolean> bookCollected;
    private final MutableLiveData<Boolean> purchased;
    private final MutableLiveData<ChapterData> chapter;
    private final MutableLiveData<List<ReaderImage>> readerImages;
    private final MutableLiveData<String> chapterTitle;
    private final MutableLiveData<Boolean> downloaded;
    private final MutableLiveData<Boolean> bookLiked;
    private final MutableLiveData<Boolean> autoRenew;
    /**
     * The only holder created here rather than taken from the repository; it starts with no value
     * until setSwitchPageConfig runs.
     */
    private MutableLiveData<SwitchPageConfig> switchPageConfig;
    /**
     * Boxed, so it reads null until setCurrentPage is called.
     */
    private Integer currentPage;
    /**
     * Starts at 0 until setLoadedChapterId is called.
     */
    private int loadedChapterId;

    /**
     * Holders are read from the repository once here and the fields keep those references, so
     * later repository writes reach observers here only if the repository keeps writing to the
     * same instances it returned.
     */
    public BookViewModel(BookRepository repo, DonateRepository donateRepository) {
        super();
        this.repository = repo;
        this.donateRepository = donateRepository;
        this.bookChapter = repo.getBookChapter();
        this.bookInfo = repo.getBookInfoData();
        this.bookRecommend = repo.getBookRecommendData();
        this.bookStats = repo.getBookStatsData();
        this.collectResult = repo.getCollectResult();
        this.recommendResult = repo.getRecommendResult();
        this.bookmarked = repo.isBookmarked();
        this.favorite = repo.isFavorite();
        this.replies = repo.getReplies();
        this.comments = repo.getComments();
        this.pageCount = repo.getCurrentPage();
        repo.getLikeResult();
        this.bookCollected = repo.isBookCollected();
        this.purchased = repo.isPurchased();
        this.chapter = repo.getChapter2();
        this.readerImages = repo.getReaderImages();
        this.chapterTitle = repo.getChapterTitle();
        // Book donates are requested only when a donate repository was supplied; with null the
        // constructor skips that call and builds everything else the same way.
        if (donateRepository != null) {
            donateRepository.getBookDonates();
        }
        this.downloaded = repo.isDownloaded();
        this.bookLiked = repo.isBookLiked();
        this.autoRenew = repo.isAutoRenewEnabled();
        // A new MutableLiveData with no initial value, so observers of getSwitchPageConfig receive
        // nothing until setSwitchPageConfig is called.
        this.switchPageConfig = new MutableLiveData();
    }

    // Default-argument constructor: bit 2 of the mask leaves out the donate repository.
    public BookViewModel(BookRepository repo, DonateRepository donateRepository, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 passes null even if a donate repository was given, while mask 0
        // keeps the argument; the marker is not read.
        this(repo, (mask & 2) != 0 ? null : donateRepository);
    }

    // The one-argument form Kotlin callers use: no donate repository.
    public BookViewModel(BookRepository repo) {
        // Mask 2 makes the chained constructor resolve the donate repository to null.
        this(repo, null, 2, null);
    }

    /**
     * Pairs with getBookInfoData, which returns the holder the constructor took from the
     * repository.
     */
    public final void fetchBookInfo(int bookId) {
        this.repository.getBookInfo(bookId);
    }

    public final void fetchBookStats(int bookId) {
        this.repository.getBookStats(bookId);
    }

    public final void fetchBookRecommend(int bookId) {
        this.repository.getBookRecommend(bookId);
    }

    /**
     * page is boxed, so a null page reaches the repository's loadChapter as null.
     */
    public final void loadChapterPage(int chapterId, Integer page, int maxPages, boolean isAbort) {
        this.repository.loadChapter(chapterId, page, maxPages, isAbort);
    }

    // Default-argument variant: bit 4 uses a page size of 100, bit 8 sets abort to true.
    public static void loadChapterPageDefaults(BookViewModel viewModel, int chapterId, Integer page, int pageSize, boolean abort, int mask, Object ignored) {
        // For example, mask 12 sets both bits, giving a page size of 100 and abort true; mask 4
        // alone overrides only the size, and mask 0 keeps both passed values. page passes through
        // unchanged and possibly null, and the last parameter is never read.
        if ((mask & 4) != 0) {
            pageSize = 100;
        }
        if ((mask & 8) != 0) {
            abort = true;
        }
        viewModel.loadChapterPage(chapterId, page, pageSize, abort);
    }

    public final void markChapterRead(int chapterId) {
        this.repository.markChapterRead(chapterId);
    }

    public final void refreshChapter(int chapterId) {
        this.repository.refreshChapter(chapterId);
    }

    public final void rentChapterWith(int chapterId, String rentMode, Integer days) {
        this.repository.rentChapter(chapterId, rentMode, days);
    }

    public final void purchaseChapter(int chapterId, String unit) {
        this.repository.buyChapter(chapterId, unit);
    }

    public final void payChapterByUnit(int chapterId, String unit, int amount) {
        this.repository.payChapterByUnit(chapterId, unit, amount);
    }

    public final void setChapterAutoBuy(int chapterId, boolean enable) {
        this.repository.setChapterAutoBuy(chapterId, enable);
    }

    public final void setChapterBookmarkFor(int chapterId, int flag) {
        this.repository.setChapterBookmark(chapterId, flag);
    }

    public final void sendChapterRecommend(int chapterId, int value) {
        this.repository.recommendChapter(chapterId, value);
    }

    public final void addCollection(int bookId, int type) {
        this.repository.collectBook(bookId, type);
    }

    public final void loadChapterList(int bookId) {
        this.repository.loadChapterList(bookId);
    }

    /**
     * Forwards to the repository's cancel; this class holds no request state of its own to clear.
     */
    public final void cancelRequests() {
        this.repository.cancel();
    }

    public final void requestComments(int chapterId) {
        this.repository.requestComments(chapterId);
    }

    public final void postComment(int chapterId, String content) {
        this.repository.postComment(chapterId, content);
    }

    public final void deleteComment(int commentId) {
        this.repository.deleteComment(commentId);
    }

    public final void loadCommentsSorted(int chapterId, String sortBy, int sortType) {
        this.repository.loadComments(chapterId, sortBy, sortType);
    }

    /**
     * Image quality switch: 1 ordinary, 2 high. Pending page requests are dropped and later
     * requests carry the new version.
     */
    public final void switchRequestVersion(int version) {
        this.repository.switchRequestVersion(version);
    }

    public final void requestReplies(int dialogId) {
        this.repository.requestReplies(dialogId);
    }

    public final void postReply(int dialogId, String content) {
        this.repository.postReply(dialogId, content);
    }

    public final void unlikeComment(int sid) {
        this.repository.unlikeComment(sid);
    }

    public final MutableLiveData<BookChapterData> getBookChapter() {
        return this.bookChapter;
    }

    public final MutableLiveData<BookInfoData> getBookInfoData() {
        return this.bookInfo;
    }

    public final MutableLiveData<BookRecommendData> getBookRecommendData() {
        return this.bookRecommend;
    }

    public final MutableLiveData<BookStatsData> getBookStatsData() {
        return this.bookStats;
    }

    public final MutableLiveData<CollectResult> getCollectResult() {
        return this.collectResult;
    }

    public final MutableLiveData<RecommendResult> getRecommendResult() {
        return this.recommendResult;
    }

    public final MutableLiveData<Boolean> isFavorite() {
        return this.favorite;
    }

    public final LiveData<PagedList<CommentDataSet>> getComments() {
        return this.comments;
    }

    /**
     * Returns the holder the repository calls getCurrentPage; this class's own getCurrentPage
     * below returns the plain currentPage field instead, so the two names do not refer to the same
     * value.
     */
    public final MutableLiveData<Integer> getPageCount() {
        return this.pageCount;
    }

    public final MutableLiveData<Boolean> isDownloaded() {
        return this.downloaded;
    }

    public final MutableLiveData<Boolean> isBookLiked() {
        return this.bookLiked;
    }

    public final MutableLiveData<Boolean> isBookCollected() {
        return this.bookCollected;
    }

    public final MutableLiveData<Boolean> isPurchased() {
        return this.purchased;
    }

    public final MutableLiveData<Boolean> getAutoRenew() {
        return this.autoRenew;
    }

    public final MutableLiveData<Boolean> isBookmarked() {
        return this.bookmarked;
    }

    public final MutableLiveData<List<ReaderImage>> getReaderImages() {
        return this.readerImages;
    }

    public final MutableLiveData<SwitchPageConfig> getSwitchPageConfig() {
        return this.switchPageConfig;
    }

    /**
     * Null until a caller stores a page with setCurrentPage; nothing else in this class writes it.
     */
    public final Integer getCurrentPage() {
        return this.currentPage;
    }

    public final void setCurrentPage(Integer page) {
        this.currentPage = page;
    }

    /**
     * The chapter whose saved bookmark the reader has applied; a new emission of the same chapter
     * keeps the page the reader is on.
     */
    public final int getLoadedChapterId() {
        return this.loadedChapterId;
    }

    /**
     * Plain field write with no notification, so observers of the holders are not told of the
     * change.
     */
    public final void setLoadedChapterId(int chapterId) {
        this.loadedChapterId = chapterId;
    }

    public final void setSwitchPageConfig(SwitchPageConfig switchPageConfig) {
        // LiveData's setValue must run on the main thread, so calls from a background thread fail;
        // the holder instance itself stays the same and only its value changes.
        this.switchPageConfig.setValue(switchPageConfig);
    }

    public final LiveData<PagedList<ReplyDataSet>> getReplies() {
        return this.replies;
    }

    public final MutableLiveData<String> getChapterTitle() {
        return this.chapterTitle;
    }

    /**
     * Comes from the repository's getChapter2 holder, not from getReaderChapterLiveData.
     */
    public final MutableLiveData<ChapterData> getChapter() {
        return this.chapter;
    }
}
