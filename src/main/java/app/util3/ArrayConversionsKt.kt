/*
 * Copies a collection into an Object array while tolerating a size that changes during iteration.
 * When more elements arrive than expected, the array grows by about half. When fewer arrive, it is
 * trimmed.
 */
package app.util3

/**
 * Shared by every empty result of toArray, so callers must not write into it.
 */
private val EMPTY_ARRAY = emptyArray<Any?>()

fun Collection<*>.toArray():Array<Any?>{
    val size = this.size
    if(size == 0) {
        return EMPTY_ARRAY
    }
    val it = this.iterator()
    if(!it.hasNext()) {
        return EMPTY_ARRAY
    }
    var result = arrayOfNulls<Any>(size)
    var index = 0
    while (true) {
        val count = index + 1
        result[index] = it.next()
        if (count >= result.size) {
            if (!it.hasNext()) {
                return result;
            }

            // Grows by roughly 1.5x: count 10 gives (31 ushr 1) = 15. ushr keeps an overflowed
            // product non-negative, and the cap applies when the result is not larger.
            var newSize = (count * 3 + 1).ushr(1)
            if (newSize <= count) {
                if (count >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = result.copyOf(newSize)
        } else if (!it.hasNext()) {
            // Fewer elements than size arrived, so the array is trimmed to exactly count entries.
            return result.copyOf(count);
        }

        index = count
    }
}

fun Collection<*>.copyToArray(os:Array<Any?>):Array<Any?>{
    val size = this.size
    if (size == 0) {
        if (os.isNotEmpty())
            os[0] = null
        return os
    }
    val it = iterator()
    if (!it.hasNext()) {
        if (os.isNotEmpty())
            os[0] = null
        return os
    }
    // The new array has the same component type as os, so the caller's array type is kept.
    var result = if (size <= os.size) os else java.lang.reflect.Array.newInstance(os.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        if (i >= result.size) {
            if (!it.hasNext()) return result
            var newCapacity = (i * 3 + 1).ushr(1)
            if (newCapacity <= i) {
                if (i >= 2147483645) throw OutOfMemoryError()
                newCapacity = 2147483645
            }
            result = result.copyOf(newCapacity)
        } else if (!it.hasNext()) {
            return if (result === os) {
                // When os is reused and has room left, a null is written after the last element to
                // mark the end.
                os[i] = null
                os
            } else {
                result.copyOf(i)
            }
        }
        result[i++] = it.next()
    }
}
