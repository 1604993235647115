package app.bookdetail;

import com.melvitix.ccc.network.datamodel.Tag;
import com.melvitix.ccc.network.datamodel.Type;

public final class ChapterListKt{
    /**
     * Bit 1 of i drops type and bit 2 drops tag to null, so i = 3 calls onTagSelected(null, null);
     * any non-null obj throws.
     */
    public static void callOnTagSelected(BookDetailFragment.BookDetailListener bookDetailListener, Type type, Tag tag, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onTagSelected");
            } else {
                if ((i & 1) != 0) {
                    type = null;
                }

                if ((i & 2) != 0) {
                    tag = null;
                }

                bookDetailListener.onTagSelected(type, tag);
                return;
            }
        }
}
