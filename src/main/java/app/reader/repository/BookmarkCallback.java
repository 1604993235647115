package app.reader.repository;

import com.melvitix.ccc.network.datamodel.SetBookmarkResponse;

import app.network.callback.ApiCallback;

import mc.m_2;

/**
 * The bookmark reply is not read. A successful call changes no state.
 */
public final class BookmarkCallback extends ApiCallback<SetBookmarkResponse> {
    BookmarkCallback() {
        super(false, 1, null);
    }

    @Override
    public void onSuccess(vd.a_2<SetBookmarkResponse> call, SetBookmarkResponse setBookmarkResponse) {
        m_2.f(call, "call");
    }
}
