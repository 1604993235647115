package app.reader

import com.melvitix.ccc.R

/**
 * The recommendation row at the end of a chapter: its list comes either from the system's picks
 * for the book (book_recommended) or from what readers recommend (user_recommended).
 */
object RecommendPanel {
    enum class RecommendSource(val label: Int) {
        SYSTEM(R.string.reader_recommend_system),
        USER(R.string.reader_recommend_user)
    }
}
