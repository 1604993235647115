/*
 * Defines the book reader's data contract as getters that hand out LiveData holders, plus void
 * request methods keyed by chapter, book, comment or dialog ids. No request method returns a
 * value, so a caller that needs a result can only see it through one of the holders. Callers
 * therefore obtain the holders first and then issue requests. BookViewModel takes the holders once
 * when it is built and forwards each user action to the matching request method.
 */
package app.reader.repository;

import androidx.lifecycle.LiveData;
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
import com.melvitix.ccc.view.data_class.LikeResult;
import com.melvitix.ccc.view.data_class.ReaderImage;

import java.util.List;

import androidx.paging.PagedList;

public interface BookRepository {

    /**
     * Most holders are handed out as MutableLiveData, so a caller can post into them as well as
     * observe them; only the two paged lists, comments and replies, are read-only LiveData.
     */
    MutableLiveData<BookChapterData> getBookChapter();

    void requestComments(int chapterId);

    LiveData<PagedList<CommentDataSet>> getComments();

    MutableLiveData<Integer> getCurrentPage();

    MutableLiveData<CollectResult> getCollectResult();

    MutableLiveData<ChapterData> getChapter2();

    MutableLiveData<List<ReaderImage>> getReaderImages();

    MutableLiveData<RecommendResult> getRecommendResult();

    LiveData<PagedList<ReplyDataSet>> getReplies();

    MutableLiveData<String> getChapterTitle();

    MutableLiveData<BookInfoData> getBookInfoData();

    MutableLiveData<BookStatsData> getBookStatsData();

    MutableLiveData<BookRecommendData> getBookRecommendData();

    MutableLiveData<LikeResult> getLikeResult();

    MutableLiveData<Boolean> isFavorite();

    MutableLiveData<Boolean> isDownloaded();

    MutableLiveData<Boolean> isBookLiked();

    MutableLiveData<Boolean> isBookCollected();

    MutableLiveData<Boolean> isAutoRenewEnabled();

    MutableLiveData<Boolean> isPurchased();

    MutableLiveData<Boolean> isBookmarked();

    void setChapterAutoBuy(int chapterId, boolean isTrial);

    void loadChapterList(int bookId);

    void markChapterRead(int chapterId);

    void postReply(int commentId, String content);

    void recommendChapter(int chapterId, int score);

    /**
     * page is boxed and may be null; BookViewModel's default-argument helper fills maxPages with
     * 100 and isAbort with true when the matching mask bits are set.
     */
    void loadChapter(
        int chapterId,
        Integer page,
        int maxPages,
        boolean isAbort
    );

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

    /**
     * Despite the get prefix, these three return nothing; BookViewModel calls them from its fetch
     * methods and separately exposes the holders from getBookInfoData, getBookStatsData and
     * getBookRecommendData.
     */
    void getBookInfo(int bookId);

    void getBookStats(int bookId);

    void getBookRecommend(int bookId);

    void loadComments(int chapterId, String sortData, int perPage);

    void refreshChapter(int chapterId);

    // The holders and the quality switch as the implementation names them.
    MutableLiveData<Boolean> getCommentAddedLiveData();

    MutableLiveData<Boolean> getCommentDeletedLiveData();

    MutableLiveData<ChapterData> getReaderChapterLiveData();

    void switchRequestVersion(int version);
}
