/*
 * Null-tolerant comparison helpers: compareNullSafe orders null before any value, and naturalOrder
 * casts the standard natural-order comparator to the requested type.
 */
package app.util.comparison

infix fun <T : Comparable<*>> T?.compareNullSafe(other: T?): Int {
    if (this === other) return 0
    if (this == null) return -1
    if (other == null) return 1

    @Suppress("UNCHECKED_CAST")
    return (this as Comparable<Any>).compareTo(other)
}

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> naturalOrder(): Comparator<T> = kotlin.comparisons.naturalOrder<Comparable<Any>>() as Comparator<T>
