/*
 * Backs a reader screen with network data exposed through LiveData holders. Most request methods
 * enqueue one API call and, when the response code is 0, set one holder. Chapter text is decrypted
 * by checkAndGenerateHtml only once fetchChapterWithRetry has stored the bytes and fetchNovelKey
 * has stored the key, so whichever of the two completes second does the work. Images follow the
 * same two-part rule: refreshChapter lists the chapter's proportions, loadChapterList prefetches
 * around a position, and decryptImage runs once an image's bytes and key have both arrived, with
 * pendingProportions and requestVersion screening out late replies. Comments and replies are paged
 * by CommentLoader and ReplyLoader, which read the sort, cursor and target fields set here.
 */
package app.reader.repository;

import kotlin.Lazy;
import kotlin.Unit;

import android.util.ArrayMap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.ApiCallback;
import app.settings.ContentCipher;
import app.settings.UserSettings;

import com.melvitix.ccc.network.datamodel.AddCommentResponse;
import com.melvitix.ccc.network.datamodel.AddReplyResponse;
import com.melvitix.ccc.network.datamodel.BookChapterData;
import com.melvitix.ccc.network.datamodel.BookChapterResponse;
import com.melvitix.ccc.network.datamodel.BookInfoData;
import com.melvitix.ccc.network.datamodel.BookInfoResponse;
import com.melvitix.ccc.network.datamodel.BookRecommendData;
import com.melvitix.ccc.network.datamodel.BookRecommendResponse;
import com.melvitix.ccc.network.datamodel.BookStatsData;
import com.melvitix.ccc.network.datamodel.BookStatsResponse;
import com.melvitix.ccc.network.datamodel.ChapterData;
import com.melvitix.ccc.network.datamodel.ChapterPurchaseResponse;
import com.melvitix.ccc.network.datamodel.CollectData;
import com.melvitix.ccc.network.datamodel.CollectResponse;
import com.melvitix.ccc.network.datamodel.CommentDataSet;
import com.melvitix.ccc.network.datamodel.DeleteChapterCommentResponse;
import com.melvitix.ccc.network.datamodel.KeyResponse;
import com.melvitix.ccc.network.datamodel.LikeCommentData;
import com.melvitix.ccc.network.datamodel.LikeCommentResponse;
import com.melvitix.ccc.network.datamodel.Proportion;
import com.melvitix.ccc.network.datamodel.PurchaseResponse;
import com.melvitix.ccc.network.datamodel.RecommendData;
import com.melvitix.ccc.network.datamodel.RecommendResponse;
import com.melvitix.ccc.network.datamodel.RecommendResult;
import com.melvitix.ccc.network.datamodel.ReplyDataSet;
import com.melvitix.ccc.view.data_class.CollectResult;
import com.melvitix.ccc.view.data_class.LikeResult;
import com.melvitix.ccc.view.data_class.ReaderImage;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import androidx.paging.DataSource;
import androidx.paging.PagedList;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class ReaderRepositoryImpl implements BookRepository {
    /**
     * Id sent with every comment request, set by loadChapter and by loadComments.
     */
    private int targetId;
    private final MutableLiveData<BookChapterData> bookChapter = new MutableLiveData<>();
    private final MutableLiveData<BookInfoData> bookInfo = new MutableLiveData<>();
    private final MutableLiveData<BookRecommendData> bookRecommend = new MutableLiveData<>();
    private final MutableLiveData<BookStatsData> bookStats = new MutableLiveData<>();
    private final MutableLiveData<RecommendResult> recommendResult = new MutableLiveData<>();
    private final MutableLiveData<CollectResult> collectResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> autoRenewEnabled;
    private final MutableLiveData<Boolean> favorite;
    private final MutableLiveData<LikeResult> likeResult;
    private final MutableLiveData<Boolean> purchased;
    private final MutableLiveData<Boolean> commentAdded;
    private final MutableLiveData<ChapterData> readerChapter;
    private final MutableLiveData<List<ReaderImage>> readerImages;
    private final MutableLiveData<String> chapterTitle;
    private final MutableLiveData<Boolean> commentDeleted;
    /**
     * ReaderImage entries in chapter order. They start as placeholders, and decryptImage replaces
     * each entry in place as its bytes are decrypted.
     */
    private final List<ReaderImage> images;
    /**
     * Proportions of the current chapter in page order, filled by refreshChapter; loadChapterList
     * and prefetchImage index into this list.
     */
    private final List<Proportion> chapterProportions;
    /**
     * Encrypted image bytes by image id, held until the matching key arrives and decryption
     * succeeds.
     */
    private ArrayMap<Integer, byte[]> imageBytes;
    /**
     * Image keys by image id. loadImage skips the key request for any id already present here.
     */
    private final ArrayMap<Integer, String> imageKeys;
    /**
     * Decrypted bytes per proportion. prefetchImage never refetches a proportion found here.
     */
    private final ArrayMap<Proportion, byte[]> decryptedImages;
    /**
     * Proportions whose fetch is in flight or done. Replies for a proportion that is no longer
     * listed are ignored, and failures remove the entry so a later prefetch can try again.
     */
    private List<Proportion> pendingProportions;
    private final Lazy crypto;
    /**
     * Version sent with image requests, derived from the comic quality setting and replaced by
     * switchRequestVersion.
     */
    private int requestVersion;
    /**
     * Pool for image decryption. decryptImage creates it on demand and shuts it down once every
     * pending image is decrypted, and cancel and switchRequestVersion stop it at once.
     */
    private ExecutorService executor;
    /**
     * Encrypted chapter text. Together with key, it must be non-empty before checkAndGenerateHtml
     * decrypts, and both are reset to empty afterwards.
     */
    private byte[] bookBytes;
    private String key;
    private final String likeCountSort;
    private final String createdAtSort;
    /**
     * Holds createdAtSort after loadChapter and likeCountSort after loadComments. CommentLoader
     * compares it with getSortField to choose the request.
     */
    private String currentSort;
    /**
     * Sort order passed with hot-comment requests; only loadComments sets it.
     */
    private String sortBy;
    /**
     * Page size for both comment requests. It is 100 until loadChapter or loadComments sets it.
     */
    private int pageSize;
    /**
     * Read by NewCommentCallback. Only on the first page can a comment's last field mark the list
     * as unfinished.
     */
    private boolean firstPage;
    /**
     * Null while a new comment list loads, then the last-page flag written by the comment
     * callbacks.
     */
    private final MutableLiveData<Boolean> downloaded;
    private final Lazy commentLoader;
    private final LiveData<PagedList<CommentDataSet>> comments;
    private final MutableLiveData<Integer> currentPage;
    private final MutableLiveData<Boolean> bookLiked;
    private final Lazy replyLoader;
    private final LiveData<PagedList<ReplyDataSet>> replies;
    /**
     * Cursor for new-comment requests. NewCommentCallback sets it to the id of the last comment
     * received, or null for an empty page.
     */
    private Integer lastCommentId;
    /**
     * Comment whose replies ReplyLoader fetches. It is set by requestComments, and while it is
     * null no reply request goes out.
     */
    private Integer replyTargetId;
    private final List<retrofit2.Call<ResponseBody>> imageCalls;
    private final List<retrofit2.Call<KeyResponse>> keyCalls;

    private final CommentLoader getCommentLoader() {
        return (CommentLoader) commentLoader.getValue();
    }

    private final ReplyLoader getReplyLoader() {
        return (ReplyLoader) replyLoader.getValue();
    }

    /**
     * Requests one image's decryption key. On code 0 it stores the key and calls decryptImage,
     * which proceeds only if the image bytes are already stored. Any other reply removes the
     * proportion from pending, so a later prefetch requests both parts again.
     */
    private final void fetchImageKey(Proportion proportion) {
        retrofit2.Call<KeyResponse> keyCall = ApiClient.Companion.getApi().getImgKey(proportion.getId());
        keyCalls.add(keyCall);
        keyCall.enqueue(new ApiCallback<KeyResponse>(true) {
            @Override
            public void onSuccess(retrofit2.Call<KeyResponse> call, KeyResponse keyResponse) {
                Intrinsics.checkNotNullParameter(call, "call");
                // Replies for proportions no longer pending, for example after cancel or a version
                // switch cleared the list, are ignored.
                if (ReaderRepositoryImpl.this.getPendingProportions().contains(proportion) && ReaderRepositoryImpl.this.getRequestVersion() == ReaderRepositoryImpl.this.getRequestVersion()) {
                    if (keyResponse != null && keyResponse.getCode() == 0) {
                        ReaderRepositoryImpl.this.getImageKeys().put(proportion.getId(), keyResponse.getData().getKey());
                        ReaderRepositoryImpl.this.decryptImage(proportion);
                    } else {
                        ReaderRepositoryImpl.this.getPendingProportions().remove(proportion);
                    }
                }
            }
        });
    }

    /**
     * Starts both requests for the proportion at index unless it is already decrypted or pending.
     * The index must be valid for chapterProportions, and loadChapterList passes only indexes
     * inside its clamped window.
     */
    private final void prefetchImage(int index) {
        Proportion proportion = chapterProportions.get(index);
        if (decryptedImages.get(proportion) == null && !pendingProportions.contains(proportion)) {
            loadImage(proportion);
            // Marking the proportion pending is required: fetchImage and fetchImageKey drop
            // replies for proportions not in this list, and the check above stops overlapping
            // windows from requesting the same page twice.
            pendingProportions.add(proportion);
        }
    }

    @Override
    public MutableLiveData<RecommendResult> getRecommendResult() {
        return recommendResult;
    }

    @Override
    public MutableLiveData<Boolean> isFavorite() {
        return favorite;
    }

    @Override
    public MutableLiveData<List<ReaderImage>> getReaderImages() {
        return readerImages;
    }

    @Override
    public void markChapterRead(int targetId) {
        fetchChapterWithRetry(targetId, new RentHtmlCheckAction(this));
        fetchNovelKey(targetId, new BuyHtmlCheckAction(this));
    }

    @Override
    public MutableLiveData<BookStatsData> getBookStatsData() {
        return bookStats;
    }

    @Override
    public void refreshChapter(int chapterId) {
        getReaderImages().setValue(kotlin.collections.CollectionsKt.emptyList());
        images.clear();
        pendingProportions.clear();
        imageBytes.clear();
        imageKeys.clear();
        decryptedImages.clear();
        chapterProportions.clear();
        ApiRequestsKt.getPurchaseInfo$default(ApiClient.Companion.getApi(), chapterId, 0, 2, null).enqueue(new ApiCallback<ChapterPurchaseResponse>(false, 1, null) {
            @Override
            public void onSuccess(retrofit2.Call<ChapterPurchaseResponse> call, ChapterPurchaseResponse chapterPurchaseResponse) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (chapterPurchaseResponse != null && chapterPurchaseResponse.getCode() == 0) {
                    ReaderRepositoryImpl.this.getChapterProportions().addAll(chapterPurchaseResponse.getData().getChapter().getProportion());
                    Iterable<Proportion> proportions = chapterPurchaseResponse.getData().getChapter().getProportion();
                    Collection<ReaderImage> imageDataList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(proportions, 10));
                    // Placeholders without bytes until each image is decrypted
                    for (Proportion proportion : proportions) {
                        imageDataList.add(new ReaderImage(proportion.getId(), null, proportion.getWidth(),
                                proportion.getHeight()));
                    }
                    ReaderRepositoryImpl.this.getReaderChapterLiveData().setValue(chapterPurchaseResponse.getData());
                    ReaderRepositoryImpl.this.getImages().clear();
                    ReaderRepositoryImpl.this.getImages().addAll(imageDataList);
                    // Here readerImages receives the images list itself, while decryptImage later
                    // publishes copies.
                    ReaderRepositoryImpl.this.getReaderImages().setValue(ReaderRepositoryImpl.this.getImages());
                }
            }
        });
    }

    @Override
    public LiveData<PagedList<ReplyDataSet>> getReplies() {
        return replies;
    }

    /**
     * Turns one image's encrypted bytes and key into decrypted bytes and swaps them into its
     * ReaderImage. fetchImage and fetchImageKey both call it, and only the call that finds both
     * parts present does the work. The decryption runs on the pool, but future.get blocks the
     * calling thread until it finishes. Any exception, including one from get, is rethrown
     * unchecked.
     */
    public final void decryptImage(Proportion data) {
        try {
            Intrinsics.checkNotNullParameter(data, "data");
            // The pool is created here on demand because completion below, cancel and
            // switchRequestVersion all set it to null.
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            byte[] bytes = imageBytes.get(data.getId());
            String imageKey = imageKeys.get(data.getId());
            ReaderImage imageData = null;
            // Looks up the entry with the same id. If refreshChapter or cancel has emptied images,
            // no entry is found and the method returns without changing state.
            for (ReaderImage image : images) {
                if (image.getImgId() == data.getId()) {
                    imageData = image;
                    break;
                }
            }
            if (imageData == null) {
                return;
            }
            // Decrypt only once both the image bytes and its key have arrived
            if (bytes != null && imageKey != null && pendingProportions.contains(data) && images.contains(imageData)) {
                ExecutorService service = executor;
                Future<byte[]> future;
                if (service == null) {
                    future = null;
                } else {
                    future = service.submit(new Callable<byte[]>() {
                        @Override
                        public byte[] call() {
                            return ReaderRepositoryImpl.this.getCrypto().decryptImage(bytes, imageKey);
                        }
                    });
                }
                byte[] result;
                if (future == null) {
                    result = null;
                } else {
                    result = future.get();
                }
                // A null result removes the image from pending, so a later prefetch fetches it
                // again.
                if (result == null) {
                    getPendingProportions().remove(data);
                } else {
                    getDecryptedImages().put(data, result);
                    // Once the decrypted bytes are cached, the encrypted bytes and key for this id
                    // are no longer needed and are removed.
                    getImageBytes().remove(Integer.valueOf(data.getId()));
                    getImageKeys().remove(Integer.valueOf(data.getId()));
                    getImages().set(getImages().indexOf(imageData), new ReaderImage(data.getId(), result, data.getWidth(), data.getHeight()));
                    getReaderImages().setValue(kotlin.collections.CollectionsKt.toList(getImages()));
                    // Equal counts mean every pending image has been decrypted. The pool is then
                    // shut down, given up to 3 seconds to finish, and set to null. Example: with 5
                    // pending and 5 decrypted the pool closes, and a later prefetch that adds a
                    // sixth pending image creates a new pool.
                    if (getDecryptedImages().size() == getPendingProportions().size()) {
                        ExecutorService shutdownService = getExecutor();
                        if (shutdownService != null) {
                            shutdownService.shutdown();
                        }
                        ExecutorService awaitedService = getExecutor();
                        if (awaitedService != null) {
                            awaitedService.awaitTermination(3L, TimeUnit.SECONDS);
                        }
                        setExecutor(null);
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decrypts the chapter text only when both the bytes and the key are present, publishes it to
     * chapterTitle, then resets both. Example: bytes arrive first, the key is blank, and nothing
     * happens; the key arrives next and decryption runs.
     */
    public final void checkAndGenerateHtml() {
        if (bookBytes.length != 0 && !kotlin.text.StringsKt.isBlank(key)) {
            getChapterTitle().setValue(getCrypto().decryptNovel(bookBytes, key));
            bookBytes = new byte[0];
            key = "";
        }
    }

    public final ArrayMap<Proportion, byte[]> getDecryptedImages() {
        return decryptedImages;
    }

    public final String getCurrentSort() {
        return currentSort;
    }

    public final int getTargetId() {
        return targetId;
    }

    public final Integer getLastCommentId() {
        return lastCommentId;
    }

    /**
     * Returns the created-at value, which CommentLoader treats as the new-comments mode.
     */
    public final String getSortField() {
        return createdAtSort;
    }

    public final ContentCipher getCrypto() {
        return (ContentCipher) crypto.getValue();
    }

    public final ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Always requests the image bytes, but skips the key request when a key for this id is already
     * stored.
     */
    public final void loadImage(Proportion data) {
        Intrinsics.checkNotNullParameter(data, "data");
        fetchImage(data);
        if (imageKeys.get(data.getId()) == null) {
            fetchImageKey(data);
        }
    }

    public final void fetchImage(Proportion data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // The version is captured now so the reply can be compared with the version current when
        // it arrives.
        int version = requestVersion;
        retrofit2.Call imageCall = ApiRequestsKt.getImg$default(ApiClient.Companion.getApi(), data.getId(), version, null, 4, null);
        imageCalls.add(imageCall);
        imageCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                // A timeout refetches with no limit and leaves the proportion pending. Any other
                // failure removes it, so a later prefetch can retry.
                if (t instanceof SocketTimeoutException) {
                    ReaderRepositoryImpl.this.fetchImage(data);
                } else {
                    ReaderRepositoryImpl.this.getPendingProportions().remove(data);
                }
            }

            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // Ignore responses requested before the request version changed
                if (ReaderRepositoryImpl.this.getPendingProportions().contains(data) && version == ReaderRepositoryImpl.this.getRequestVersion()) {
                    ResponseBody body = response.body();
                    byte[] bytes;
                    if (body == null) {
                        bytes = null;
                    } else {
                        try {
                            bytes = body.bytes();
                        } catch (IOException e) {
                            throw sneakyThrow(e);
                        }
                    }
                    // A missing body is stored as an empty array, which decryptImage still treats
                    // as present.
                    byte[] imgBytes = bytes == null ? new byte[0] : bytes;
                    ReaderRepositoryImpl.this.getImageBytes().put(data.getId(), imgBytes);
                    ReaderRepositoryImpl.this.decryptImage(data);
                }
            }
        });
    }

    public final ArrayMap<Integer, String> getImageKeys() {
        return imageKeys;
    }

    public final List<ReaderImage> getImages() {
        return images;
    }

    public final ArrayMap<Integer, byte[]> getImageBytes() {
        return imageBytes;
    }

    public final Integer getReplyTargetIdValue() {
        return replyTargetId;
    }

    public final List<Proportion> getPendingProportions() {
        return pendingProportions;
    }

    @Override
    public MutableLiveData<Boolean> getCommentAddedLiveData() {
        return commentAdded;
    }

    public final boolean isFirstPage() {
        return firstPage;
    }

    @Override
    public LiveData<PagedList<CommentDataSet>> getComments() {
        return comments;
    }

    /**
     * A timed-out request refetches with no retry limit. Retries complete with RetryHtmlCheckAction
     * instead of the caller's action. A successful response is expected to carry a body. Bytes are
     * stored before successAct runs, because that action reads them.
     */
    public final void fetchChapterWithRetry(int chapterId, kotlin.jvm.functions.Function0<Unit> successAct) {
        Intrinsics.checkNotNullParameter(successAct, "successAct");
        ApiRequestsKt.getNovel$default(ApiClient.Companion.getApi(), chapterId, null, 2, null).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                // A canceled call, such as one stopped by cancelAll in cancel, is not retried.
                if (t instanceof SocketTimeoutException && !call.isCanceled()) {
                    ReaderRepositoryImpl.this.fetchChapterWithRetry(chapterId, new RetryHtmlCheckAction(ReaderRepositoryImpl.this));
                }
            }

            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                Object body = response.body();
                // Retrofit returns a null body for unsuccessful responses, so such a reply ends
                // here without calling successAct.
                if (body == null) {
                    return;
                }
                byte[] bytes;
                try {
                    bytes = ((ResponseBody) body).bytes();
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
                ReaderRepositoryImpl.this.setBookBytes(bytes);
                successAct.invoke();
            }
        });
    }

    @Override
    public void buyChapter(int chapterId, String unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        ApiClient.Companion.getApi().buyChapter(chapterId, unit).enqueue(new ApiCallback<PurchaseResponse>(false, 1, null) {
            @Override
            public void onSuccess(retrofit2.Call<PurchaseResponse> call, PurchaseResponse purchaseResponse) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (purchaseResponse != null && purchaseResponse.getCode() == 0) {
                    ReaderRepositoryImpl.this.isFavorite().setValue(Boolean.TRUE);
                }
            }
        });
    }

    @Override
    public MutableLiveData<CollectResult> getCollectResult() {
        return collectResult;
    }

    /**
     * Stores the chapter key and then runs successAct. A nonzero code leaves the key as it was and
     * skips the action.
     */
    public final void fetchNovelKey(int chapterId, kotlin.jvm.functions.Function0<Unit> successAct) {
        Intrinsics.checkNotNullParameter(successAct, "successAct");
        ApiClient.Companion.getApi().getNovelKey(chapterId).enqueue(new ApiCallback<KeyResponse>(false, 1, null) {
            @Override
            public void onSuccess(retrofit2.Call<KeyResponse> call, KeyResponse keyResponse) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (keyResponse != null && keyResponse.getCode() == 0) {
                    ReaderRepositoryImpl.this.setKey(keyResponse.getData().getKey());
                    successAct.invoke();
                }
            }
        });
    }

    @Override
    public void cancel() {
        ApiClient.Companion.getClient().dispatcher().cancelAll();
        getReaderImages().setValue(kotlin.collections.CollectionsKt.emptyList());
        images.clear();
        pendingProportions.clear();
        imageBytes.clear();
        imageKeys.clear();
        decryptedImages.clear();
        chapterProportions.clear();
        ExecutorService service = executor;
        if (service != null) {
            service.shutdownNow();
        }
        executor = null;
        getRecommendResult().setValue(null);
        getCollectResult().setValue(null);
    }

    @Override
    public void collectBook(int bookId, int isCollect) {
        ApiClient.Companion.getApi().collectBook(bookId, isCollect).enqueue(new ApiCallback<CollectResponse>(false, 1, null) {
            @Override
            public void onSuccess(retrofit2.Call<CollectResponse> call, CollectResponse collectResponse) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (collectResponse != null && collectResponse.getCode() == 0) {
                    CollectData data;
                    ReaderRepositoryImpl.this.getCollectResult()
                            .setValue(new CollectResult(true, bookId,
                            (data = collectResponse.getData()) != null && data.is_collected() == 1));
                }
            }
        });
    }

    @Override
    public void deleteComment(int commentId) {
        ApiClient.Companion.getApi().deleteChapterComment(commentId).enqueue(new ApiCallback<DeleteChapterCommentResponse>(false, 1, null) {
            @Override
            public void onSuccess(retrofit2.Call<DeleteChapterCommentResponse> call, DeleteChapterCommentResponse deleteChapterCommentResponse) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (deleteChapterCommentResponse != null && deleteChapterCommentResponse.getCode() == 0) {
                    ReaderRepositoryImpl.this.getCommentDeletedLiveData().setValue(Boolean.TRUE);
                }
            }
        });
    }

    public final List<Proportion> getChapterProportions() {
        return chapterProportions;
    }

    @Override
    public MutableLiveData<Boolean> getCommentDeletedLiveData() {
        return commentDeleted;
    }

    public final int getRequestVersion() {
        return requestVersion;
    }

    @Override
    public MutableLiveData<BookInfoData> getBookInfoData() {
        return bookInfo;
    }

    public final int getPageSize() {
        return pageSize;
    }

    @Override
    public MutableLiveData<LikeResult> getLikeResult() {
        return likeResult;
    }

    public final String getSortBy() {
        return sortBy;
    }

    @Override
    public void getBookInfo(int targetId) {
        ApiClient.Companion.getApi().getBookInfo(targetId).enqueue(new ApiCallback<BookInfoResponse>(false, 1, null) {
            @Override
            public void onSuccess(retrofit2.Call<BookInfoResponse> call, BookInfoResponse bookInfoResponse) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (bookInfoResponse != null && bookInfoResponse.getCode() == 0) {
                    ReaderRepositoryImpl.this.getBookInfoData().setValue(bookInfoResponse.getData());
                }
            }
        });
    }

    @Override
    public void getBookRecommend(int bookId) {
        // Publishes the recommendation data on code 0. Any other response leaves the holder
        // unchanged.
        ApiClient.Companion.getApi().getBookRecommend(bookId).enqueue(new ApiCallback<BookRecommendResponse>(false, 1, null) {
            @Override
            public void onSuccess(retrofit2.Call<BookRecommendResponse> call, BookRecommendResponse recommendResponse) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (recommendResponse != null && recommendResponse.getCode() == 0) {
                    ReaderRepositoryImpl.this.getBookRecommendData().setValue(recommendResponse.getData());
                }
            }
        });
    }

    @Override
    public void getBookStats(int bookId) {
        // Publishes the book stats on code 0. Any other response leaves the holder unchanged.
        ApiClient.Companion.getApi().getBookStats(bookId).enqueue(new ApiCallback<BookStatsResponse>(false, 1, null) {
            @Override
            public void onSuccess(retrofit2.Call<BookStatsResponse> call, BookStatsResponse bookStatsResponse) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (bookStatsResponse != null && bookStatsResponse.getCode() == 0) {
                    ReaderRepositoryImpl.this.getBookStatsData().setValue(bookStatsResponse.getData());
                }
            }
        });
    }

    @Override
    public MutableLiveData<BookChapterData> getBookChapter() {
        return bookChapter;
    }

    @Override
    public void setChapterAutoBuy(int commentId, boolean isLike) {
        ApiClient.Companion.getApi().likeChapterComment(commentId, isLike ? 1 : 0).enqueue(new ApiCallback<LikeCommentResponse>(false, 1, null) {
            @Override
            public void onSuccess(retrofit2.Call<LikeCommentResponse> call, LikeCommentResponse likeCommentResponse) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (likeCommentResponse != null && likeCommentResponse.getCode() == 0) {
                    LikeCommentData data;
                    ReaderRepositoryImpl.this.getLikeResult().setValue(new LikeResult(true, commentId, (data = likeCommentResponse.getData()) != null && data.is_like() == 1));
                }
            }
        });
    }

    public final void setExecutor(ExecutorService service) {
        executor = service;
    }

    @Override
    public void payChapterByUnit(int chapterId, String unit, int count) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        ApiClient.Companion.getApi().buyPackChapter(chapterId, unit, count).enqueue(new ApiCallback<PurchaseResponse>(false, 1, null) {
            @Override
            public void onSuccess(retrofit2.Call<PurchaseResponse> call, PurchaseResponse purchaseResponse) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (purchaseResponse != null && purchaseResponse.getCode() == 0) {
                    ReaderRepositoryImpl.this.isFavorite().setValue(Boolean.TRUE);
                }
            }
        });
    }

    public final void setLastCommentId(Integer commentId) {
        lastCommentId = commentId;
    }

    @Override
    public void postComment(int chapterId, String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        ApiClient.Companion.getApi().addChapterComment(chapterId, content).enqueue(new ApiCallback<AddCommentResponse>(false, 1, null) {
            @Override
            public void onSuccess(retrofit2.Call<AddCommentResponse> call, AddCommentResponse addCommentResponse) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (addCommentResponse != null && addCommentResponse.getCode() == 0) {
                    ReaderRepositoryImpl.this.getCommentAddedLiveData().setValue(Boolean.TRUE);
                }
            }
        });
    }

    public final void setBookBytes(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "<set-?>");
        bookBytes = bytes;
    }

    @Override
    public MutableLiveData<Boolean> isPurchased() {
        return purchased;
    }

    public final void setKey(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        key = value;
    }

    @Override
    public void postReply(int commentId, String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        ApiClient.Companion.getApi().addChapterReply(commentId, content).enqueue(new ApiCallback<AddReplyResponse>(false, 1, null) {
            @Override
            public void onSuccess(retrofit2.Call<AddReplyResponse> call, AddReplyResponse addReplyResponse) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (addReplyResponse != null && addReplyResponse.getCode() == 0) {
                    ReaderRepositoryImpl.this.isPurchased().setValue(Boolean.TRUE);
                }
            }
        });
    }

    @Override
    public MutableLiveData<Boolean> isBookLiked() {
        return bookLiked;
    }

    @Override
    public MutableLiveData<Boolean> isAutoRenewEnabled() {
        return autoRenewEnabled;
    }

    @Override
    public void loadChapter(int targetId, Integer lastId, int pageSize, boolean isFirstPage) {
        this.currentSort = this.createdAtSort;
        this.targetId = targetId;
        this.lastCommentId = lastId;
        this.pageSize = pageSize;
        this.firstPage = isFirstPage;
        isDownloaded().setValue(null);
        PagedList<CommentDataSet> pagedList = getComments().getValue();
        if (pagedList != null) {
            DataSource dataSource = pagedList.getDataSource();
            if (dataSource != null) {
                dataSource.invalidate();
            }
        }
    }

    @Override
    public void switchRequestVersion(int version) {
        ApiClient.Companion.getClient().dispatcher().cancelAll();
        requestVersion = version;
        pendingProportions.clear();
        imageBytes.clear();
        imageKeys.clear();
        decryptedImages.clear();
        ExecutorService service = executor;
        if (service != null) {
            service.shutdownNow();
        }
        executor = null;
    }

    @Override
    public MutableLiveData<ChapterData> getReaderChapterLiveData() {
        return readerChapter;
    }

    @Override
    public void recommendChapter(int chapterId, int isRecommend) {
        ApiClient.Companion.getApi().recommendChapter(chapterId, isRecommend).enqueue(new ApiCallback<RecommendResponse>(false, 1, null) {
            @Override
            public void onSuccess(retrofit2.Call<RecommendResponse> call, RecommendResponse recommendResponse) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (recommendResponse != null && recommendResponse.getCode() == 0) {
                    RecommendData data;
                    ReaderRepositoryImpl.this.getRecommendResult()
                            .setValue(new RecommendResult(true, chapterId, (data = recommendResponse.getData()) != null && data.is_like() == 1));
                }
            }
        });
    }

    @Override
    public void rentChapter(int chapterId, String unit, Integer period) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        ApiClient.Companion.getApi().rentChapter(chapterId, unit, period).enqueue(new ApiCallback<PurchaseResponse>(false, 1, null) {
            @Override
            public void onSuccess(retrofit2.Call<PurchaseResponse> call, PurchaseResponse purchaseResponse) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (purchaseResponse != null && purchaseResponse.getCode() == 0) {
                    ReaderRepositoryImpl.this.isAutoRenewEnabled().setValue(Boolean.TRUE);
                }
            }
        });
    }

    // Prefetches images within 50 pages of the position, nearest first
    @Override
    public void loadChapterList(int position) {
        if (!chapterProportions.isEmpty()) {
            // The window is clamped to [0, size - 1]. Example: 200 pages at position 100 give
            // 50..150 and steps 0..50 cover it all; at position 0 the window 0..50 takes 50 steps.
            int start = position - 50;
            if (start < 0) {
                start = 0;
            }
            int end = position + 50;
            if (end > chapterProportions.size() - 1) {
                end = chapterProportions.size() - 1;
            }
            // The position itself is requested first, and only when it is a valid index.
            if (position < chapterProportions.size() && position >= 0) {
                prefetchImage(position);
            }
            // middle is the larger distance from the position to either edge, so the loop reaches
            // both ends. Example: 10 pages at position 8 give start 0, end 9 and middle 8, and
            // after-indexes above 9 are skipped. A position past the end, such as 300 of 200
            // pages, gives start 250 and end 199, so no index passes the checks.
            int middle = Math.max(position - start, end - position);
            if (middle >= 0) {
                int i = 0;
                while (true) {
                    int next = i + 1;
                    int after = position + i;
                    // At step 0 both after and before equal the position already requested, and
                    // prefetchImage's pending check turns those repeats into no-ops.
                    if (start <= after && after <= end) {
                        prefetchImage(after);
                    }
                    int before = position - i;
                    if (start <= before && before <= end) {
                        prefetchImage(before);
                    }
                    if (i == middle) {
                        return;
                    }
                    i = next;
                }
            }
        }
    }

    @Override
    public void setChapterBookmark(int bookId, int chapterId) {
        ApiClient.Companion.getApi().setChapterBookmark(bookId, chapterId).enqueue(new BookmarkCallback());
    }

    /**
     * Null while a new comment list loads, then the last-page flag from HotCommentCallback or
     * NewCommentCallback.
     */
    @Override
    public MutableLiveData<Boolean> isDownloaded() {
        return downloaded;
    }

    @Override
    public void requestComments(int commentId) {
        replyTargetId = commentId;
        isBookLiked().setValue(null);
        PagedList<ReplyDataSet> pagedList = getReplies().getValue();
        if (pagedList != null) {
            DataSource dataSource = pagedList.getDataSource();
            if (dataSource != null) {
                dataSource.invalidate();
            }
        }
    }

    @Override
    public void requestReplies(int bookId) {
        ApiRequestsKt.getBookChapter$default(ApiClient.Companion.getApi(), bookId, 0, 2, null).enqueue(new ApiCallback<BookChapterResponse>(false, 1, null) {
            @Override
            public void onSuccess(retrofit2.Call<BookChapterResponse> call, BookChapterResponse bookChapterResponse) {
                Intrinsics.checkNotNullParameter(call, "call");
                if (bookChapterResponse != null && bookChapterResponse.getCode() == 0) {
                    ReaderRepositoryImpl.this.getBookChapter().setValue(bookChapterResponse.getData());
                }
            }
        });
    }

    @Override
    public MutableLiveData<BookRecommendData> getBookRecommendData() {
        return bookRecommend;
    }

    @Override
    public MutableLiveData<Integer> getCurrentPage() {
        return currentPage;
    }

    @Override
    public void loadComments(int targetId, String sort_by, int pageSize) {
        Intrinsics.checkNotNullParameter(sort_by, "sort_by");
        this.currentSort = this.likeCountSort;
        this.targetId = targetId;
        this.sortBy = sort_by;
        this.pageSize = pageSize;
        isDownloaded().setValue(null);
        PagedList<CommentDataSet> pagedList = getComments().getValue();
        if (pagedList != null) {
            DataSource dataSource = pagedList.getDataSource();
            if (dataSource != null) {
                dataSource.invalidate();
            }
        }
    }

    @Override
    public MutableLiveData<String> getChapterTitle() {
        return chapterTitle;
    }

    // The interface's names for the holders above: a comment was added, a comment was deleted,
    // the chapter shown by the reader; unlikeComment is the delete the comment lists ask for.
    @Override
    public MutableLiveData<Boolean> isBookmarked() {
        return getCommentAddedLiveData();
    }

    @Override
    public MutableLiveData<Boolean> isBookCollected() {
        return getCommentDeletedLiveData();
    }

    @Override
    public MutableLiveData<ChapterData> getChapter2() {
        return getReaderChapterLiveData();
    }

    @Override
    public void unlikeComment(int commentId) {
        deleteComment(commentId);
    }

    public ReaderRepositoryImpl() {
        new MutableLiveData<>();
        this.autoRenewEnabled = new MutableLiveData<>();
        this.favorite = new MutableLiveData<>();
        this.likeResult = new MutableLiveData<>();
        this.purchased = new MutableLiveData<>();
        this.commentAdded = new MutableLiveData<>();
        this.readerChapter = new MutableLiveData<>();
        this.readerImages = new MutableLiveData<>();
        this.chapterTitle = new MutableLiveData<>();
        new MutableLiveData<>();
        new MutableLiveData<>();
        this.commentDeleted = new MutableLiveData<>();
        this.images = new ArrayList<>();
        this.chapterProportions = new ArrayList<>();
        this.imageBytes = new ArrayMap<>();
        this.imageKeys = new ArrayMap<>();
        this.decryptedImages = new ArrayMap<>();
        this.pendingProportions = new ArrayList<>();
        // The cipher is created on the first getCrypto call, not here.
        this.crypto = kotlin.LazyKt.lazy(CryptoProvider.INSTANCE);
        // Images start at version 1 when the comic quality setting is "ordinary" and at 2 for any
        // other value.
        this.requestVersion = Intrinsics.areEqual(UserSettings.Companion.getComicQuality(), "ordinary") ? 1 : 2;
        this.bookBytes = new byte[0];
        this.key = "";
        this.likeCountSort = "like_count";
        this.createdAtSort = "created_at";
        this.currentSort = "created_at";
        this.sortBy = "";
        this.pageSize = 100;
        this.firstPage = true;
        this.downloaded = new MutableLiveData<>();
        this.commentLoader = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<CommentLoader>() {
            @Override
            public final CommentLoader invoke() {
                return new CommentLoader(ReaderRepositoryImpl.this);
            }
        });
        // Both lazy loaders are created during construction, so comments and replies are fixed
        // LiveData instances that later invalidations reload rather than replace.
        this.comments = this.getCommentLoader().getPagedList();
        this.currentPage = new MutableLiveData<>();
        this.bookLiked = new MutableLiveData<>();
        this.replyLoader = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<ReplyLoader>() {
            @Override
            public final ReplyLoader invoke() {
                return new ReplyLoader(ReaderRepositoryImpl.this);
            }
        });
        this.replies = this.getReplyLoader().getPagedList();
        this.imageCalls = new ArrayList<>();
        this.keyCalls = new ArrayList<>();
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
