/*
 * Holds one large question group with its type fields and a nested QuestionEntity list. It copies
 * itself deeply through Java serialization, so edits to the copy's list do not reach the original.
 */
package com.calvevan.sheet.teacher.entity

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

data class LargeQuestionEntity(
        var type: Int,
        var grandfatherId: Int? = 0,
        var grandfatherName: String? = null,
        var baseType: String? = null,
        var typeCode: String? = null,
        var questionList: MutableList<QuestionEntity>? = null
) : Serializable {
    /**
     * 通过序列化与反序列化实现深拷贝
     */
    fun deepCopy(): LargeQuestionEntity {
        ByteArrayOutputStream().apply {
            ObjectOutputStream(this).run {
                writeObject(this@LargeQuestionEntity)
                // Closing flushes the buffered object data into the byte stream before toByteArray
                // reads it.
                close()
            }

        }.also {
            ObjectInputStream(ByteArrayInputStream(it.toByteArray())).run {
                return readObject() as LargeQuestionEntity
            }
        }

    }
}
