/*
 * Copies a collection into an Object array, either a new one or the array the caller passes. Both
 * versions size the array from size but let the iterator decide how many elements are really
 * copied. They grow the array by half whenever it fills and more elements remain, and trim it to
 * the count when fewer arrive.
 */
@file:JvmName("CollectionToArray")

package com.dalvobex.squares.collections

/**
 * One shared zero-length array is returned for every empty result.
 */
private val EMPTY_ARRAY = arrayOfNulls<Any>(0)

fun <T> Collection<T>.toArray(): Array<Any?> {
    val collectionSize = size
    if (collectionSize == 0) return EMPTY_ARRAY
    val iterator = iterator()
    // The iterator, not size, decides how many elements are copied, so a collection that changes
    // size during the copy yields only what was actually iterated.
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any>(collectionSize)
    var i = 0
    while (true) {
        result[i] = iterator.next()
        // When the array fills exactly as the iterator ends, it is returned untrimmed. When the
        // iterator ends early, the branch below copies out only the i filled slots.
        if (++i >= result.size) {
            if (!iterator.hasNext()) return result
            // Grows by about half, capped just below Int.MAX_VALUE
            val newSize = (i * 3 + 1) ushr 1
            // ushr reads 3*i+1 as unsigned, so it stays correct past Int.MAX_VALUE; e.g. i = 10
            // gives 15. The cap applies only once the result is no longer above i.
            val capped = if (newSize > i) newSize else if (i < (Int.MAX_VALUE - 2)) Int.MAX_VALUE - 2 else throw OutOfMemoryError()
            result = result.copyOf(capped)
        } else if (!iterator.hasNext()) return result.copyOf(i)
    }
}

fun <T> Collection<T>.toArray(array: Array<Any?>?): Array<Any?> {
    // A null array is rejected before anything is read, even for an empty collection.
    if (array == null) throw NullPointerException()
    val collectionSize = size
    if (collectionSize == 0) {
        // As in java.util.Collection.toArray(T[]), slot 0 is nulled to mark the end.
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val iterator = iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var result: Array<Any?> = if (collectionSize <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, collectionSize) as Array<Any?>
    var i = 0
    while (true) {
        result[i] = iterator.next()
        if (++i >= result.size) {
            if (!iterator.hasNext()) return result
            val newSize = (i * 3 + 1) ushr 1
            // This grows the same way as the no-argument version: 10 full slots become 15. Once i
            // is at or above Int.MAX_VALUE - 2 and more elements remain, an OutOfMemoryError is
            // thrown.
            val capped = if (newSize > i) newSize else if (i < (Int.MAX_VALUE - 2)) Int.MAX_VALUE - 2 else throw OutOfMemoryError()
            result = result.copyOf(capped)
        } else if (!iterator.hasNext()) {
            // The caller's array is null-terminated after the last element
            if (result === array) { array[i] = null; return array }
            // A grown or newly made array is trimmed to the i elements copied. The caller's array
            // is not touched in this case.
            return result.copyOf(i)
        }
    }
}
