/*
 * Treats a null collection the same as an empty one.
 */
package com.calvevan.wisdomwork.utils

object CollectionUtil {

    fun isEmpty(collection: Collection<*>?): Boolean {
        return collection == null || collection.size == 0
    }
}
