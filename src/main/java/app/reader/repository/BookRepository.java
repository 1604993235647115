package app.reader.repository;

import androidx.lifecycle.LiveData;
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
import com.melvitix.ccc.view.data_class.LikeResult;
import com.melvitix.ccc.view.data_class.ReaderImage;

import java.util.List;

import notification.NotificationItems;

/**
 * Request methods return nothing, so callers see their outcomes only through the holders returned
 * by the getters.
 */
public interface BookRepository {

    y_2<BookChapterData> getBookChapter();

    void requestComments(int chapterId);

    LiveData<NotificationItems<CommentDataSet>> getComments();

    y_2<Integer> getCurrentPage();

    y_2<CollectResult> getCollectResult();

    y_2<ChapterData> getChapter2();

    y_2<List<ReaderImage>> getReaderImages();

    y_2<RecommendResult> getRecommendResult();

    LiveData<NotificationItems<ReplyDataSet>> getReplies();

    y_2<String> getChapterTitle();

    y_2<BookInfoData> getBookInfoData();

    y_2<BookStatsData> getBookStatsData();

    y_2<BookRecommendData> getBookRecommendData();

    y_2<LikeResult> getLikeResult();

    y_2<Boolean> isFavorite();

    y_2<Boolean> isDownloaded();

    y_2<Boolean> isBookLiked();

    y_2<Boolean> isBookCollected();

    y_2<Boolean> isAutoRenewEnabled();

    y_2<Boolean> isPurchased();

    y_2<Boolean> isBookmarked();

    void setChapterAutoBuy(int chapterId, boolean isTrial);

    void loadChapterList(int bookId);

    void markChapterRead(int chapterId);

    void postReply(int commentId, String content);

    void recommendChapter(int chapterId, int score);

    /**
     * page is boxed and may be null. BookViewModel supplies 100 for maxPages and true for isAbort
     * when the caller leaves them to their defaults.
     */
    void loadChapter(
        int chapterId,
        Integer page,
        int maxPages,
        boolean isAbort
    );

    /**
     * isTrial is a boxed Integer here, so null can be passed, unlike the boolean flag of
     * setChapterAutoBuy.
     */
    void rentChapter(int chapterId, String rentType, Integer isTrial);

    void cancel();

    void postComment(int chapterId, String content);

    void deleteComment(int commentId);

    void unlikeComment(int sid);

    void requestReplies(int dialogId);

    void setChapterBookmark(int chapterId, int isUnmark);

    void buyChapter(int chapterId ,String unit);

    void payChapterByUnit(int chapterId, String unit, int point);

    void collectBook(int bookId, int type);

    void getBookInfo(int bookId);

    void getBookStats(int bookId);

    void getBookRecommend(int bookId);

    void loadComments(int chapterId, String sortData, int perPage);

    void refreshChapter(int chapterId);
}
