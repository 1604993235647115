package sharecount

/**
 * The share-count calls of the book page and the reader: each counts one share of a book or of a
 * chapter through POST /share, with the channel it went out on (default, facebook, line, other).
 */
fun ShareCountViewModel.addShareCount(bookId: Int, source: String) = countShared(bookId, null, null, source)

fun ShareCountViewModel.sendShareCount(chapterId: Int, shareMethod: String) = countShared(null, chapterId, null, shareMethod)
