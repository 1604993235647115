/*
 * Receives the reply to a bookmark request and checks only that the call is non-null. It does not
 * read the response and publishes nothing to the repository.
 */
package app.reader.repository;

import com.melvitix.ccc.network.datamodel.SetBookmarkResponse;

import app.network.callback.ApiCallback;

import kotlin.jvm.internal.Intrinsics;

public final class BookmarkCallback extends ApiCallback<SetBookmarkResponse> {
    BookmarkCallback() {
        super(false, 1, null);
    }

    @Override
    public void onSuccess(retrofit2.Call<SetBookmarkResponse> call, SetBookmarkResponse setBookmarkResponse) {
        Intrinsics.checkNotNullParameter(call, "call");
    }
}
