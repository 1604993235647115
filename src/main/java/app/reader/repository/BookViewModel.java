package app.reader.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.l0_2;
import androidx.lifecycle.y_2;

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

import notification.NotificationItems;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Every action forwards its arguments to the repository unchanged. State is exposed only through
 * holders taken from the repository, plus the local page fields.
 */
public final class BookViewModel extends l0_2 {
    private final BookRepository repository;
    private final DonateRepository donateRepository;
    private final y_2<BookChapterData> bookChapter;
    private final y_2<BookInfoData> bookInfo;
    private final y_2<BookRecommendData> bookRecommend;
    private final y_2<BookStatsData> bookStats;
    private final y_2<CollectResult> collectResult;
    private final y_2<RecommendResult> recommendResult;
    private final y_2<Boolean> bookmarked;
    private final y_2<Boolean> favorite;
    private final LiveData<NotificationItems<ReplyDataSet>> replies;
    private final LiveData<NotificationItems<CommentDataSet>> comments;
    private final y_2<Integer> pageCount;
    private final y_2<Boolean> bookCollected;
    private final y_2<Boolean> purchased;
    private final y_2<ChapterData> chapter;
    private final y_2<List<ReaderImage>> readerImages;
    private final y_2<String> chapterTitle;
    private final y_2<Boolean> downloaded;
    private final y_2<Boolean> bookLiked;
    private final y_2<Boolean> autoRenew;
    private y_2<SwitchPageConfig> switchPageConfig;
    private Integer currentPage;

    /**
     * Each holder is read from the repository once here, so a getter returns the same instance for
     * the whole life of this object. switchPageConfig is the only holder created locally instead
     * of taken from the repository.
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
        // The donate repository may be null (the default-argument constructor passes null). In
        // that case no donate loading is started.
        if (donateRepository != null) {
            donateRepository.getBookDonates();
        }
        this.downloaded = repo.isDownloaded();
        this.bookLiked = repo.isBookLiked();
        this.autoRenew = repo.isAutoRenewEnabled();
        this.switchPageConfig = new y_2();
    }

    // Default-argument constructor: bit 2 of the mask leaves out the donate repository.
    public BookViewModel(BookRepository repo, DonateRepository donateRepository, int mask, DefaultConstructorMarker marker) {
        // For example, a mask of 2 or 6 drops the given donate repository, while a mask of 0 keeps
        // it.
        this(repo, (mask & 2) != 0 ? null : donateRepository);
    }

    public final void fetchBookInfo(int bookId) {
        this.repository.getBookInfo(bookId);
    }

    public final void fetchBookStats(int bookId) {
        this.repository.getBookStats(bookId);
    }

    public final void fetchBookRecommend(int bookId) {
        this.repository.getBookRecommend(bookId);
    }

    public final void loadChapterPage(int chapterId, Integer page, int maxPages, boolean isAbort) {
        this.repository.loadChapter(chapterId, page, maxPages, isAbort);
    }

    // Default-argument variant: bit 4 uses a page size of 100, bit 8 sets abort to true.
    public static void loadChapterPageDefaults(BookViewModel viewModel, int chapterId, Integer page, int pageSize, boolean abort, int mask, Object ignored) {
        // For example, a mask of 12 turns the call into loadChapterPage(chapterId, page, 100,
        // true), and a mask of 4 replaces only the page size. A mask of 0 passes the caller's
        // values through. The last parameter is never read.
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

    /**
     * The third argument is forwarded as the repository's perPage value.
     */
    public final void loadCommentsSorted(int chapterId, String sortBy, int sortType) {
        this.repository.loadComments(chapterId, sortBy, sortType);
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

    public final y_2<BookChapterData> getBookChapter() {
        return this.bookChapter;
    }

    public final y_2<BookInfoData> getBookInfoData() {
        return this.bookInfo;
    }

    public final y_2<BookRecommendData> getBookRecommendData() {
        return this.bookRecommend;
    }

    public final y_2<BookStatsData> getBookStatsData() {
        return this.bookStats;
    }

    public final y_2<CollectResult> getCollectResult() {
        return this.collectResult;
    }

    public final y_2<RecommendResult> getRecommendResult() {
        return this.recommendResult;
    }

    public final y_2<Boolean> isFavorite() {
        return this.favorite;
    }

    public final LiveData<NotificationItems<CommentDataSet>> getComments() {
        return this.comments;
    }

    /**
     * This is the holder from the repository's getCurrentPage. It is separate from the currentPage
     * field below.
     */
    public final y_2<Integer> getPageCount() {
        return this.pageCount;
    }

    public final y_2<Boolean> isDownloaded() {
        return this.downloaded;
    }

    public final y_2<Boolean> isBookLiked() {
        return this.bookLiked;
    }

    public final y_2<Boolean> isBookCollected() {
        return this.bookCollected;
    }

    public final y_2<Boolean> isPurchased() {
        return this.purchased;
    }

    public final y_2<Boolean> getAutoRenew() {
        return this.autoRenew;
    }

    public final y_2<Boolean> isBookmarked() {
        return this.bookmarked;
    }

    public final y_2<List<ReaderImage>> getReaderImages() {
        return this.readerImages;
    }

    public final y_2<SwitchPageConfig> getSwitchPageConfig() {
        return this.switchPageConfig;
    }

    /**
     * currentPage is a plain field, not a holder, so changes to it cannot be observed. It stays
     * null until setCurrentPage is called.
     */
    public final Integer getCurrentPage() {
        return this.currentPage;
    }

    public final void setCurrentPage(Integer page) {
        this.currentPage = page;
    }

    /**
     * The value is pushed into the existing holder and the field is never reassigned, so
     * getSwitchPageConfig keeps returning the same instance.
     */
    public final void setSwitchPageConfig(SwitchPageConfig switchPageConfig) {
        this.switchPageConfig.o(switchPageConfig);
    }

    public final LiveData<NotificationItems<ReplyDataSet>> getReplies() {
        return this.replies;
    }

    public final y_2<String> getChapterTitle() {
        return this.chapterTitle;
    }

    public final y_2<ChapterData> getChapter() {
        return this.chapter;
    }
}
