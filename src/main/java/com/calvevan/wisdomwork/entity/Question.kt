/*
 * Holds one question, with its student answer, marking and metadata, and lets Android pass it
 * between components as a Parcelable. writeToParcel writes every property in declaration order,
 * and the Parcel constructor reads them back in exactly that order. Each nullable number, boolean,
 * nested object and list is preceded by an int flag: 1 means a value follows, 0 means null.
 * Strings carry no flag. Any property added, removed or reordered must change the writer and the
 * reader at the same position, or every later read shifts and gets the wrong data.
 */
package com.calvevan.wisdomwork.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Only the first nine constructor parameters and the last two have no defaults, so callers must
 * pass them. The remaining properties default to empty strings, zeros, empty lists or
 * default-built nested objects.
 */
data class Question(
    var wrongMark: Boolean?,
    var studentAnswerEnclosures: List<AnswerEnclosure?>? = listOf(),
    var studentAnswer: String?,
    var wrongId: Long?,
    var errorTypeId: Long?,
    var errorTypeName: String?,
    var knowledgeNames: String?,
    var knowledgeCodes: String?,
    var analysis: Analysis? = Analysis(),
    var answer: AnswerX? = AnswerX(),
    var baseType: String? = "",
    var chooseDo: Int? = 0,
    var grandfatherId: Int? = 0,
    var grandfatherName: String? = "",
    var id: Long? = 0,
    var lxScore: Int? = 0,
    var number: Int? = 0,
    var optionList: List<Option?>? = listOf(),
    var optionNumber: Int? = 0,
    var order: Int? = 0,
    var parentId: Int? = 0,
    var sourceType: Int? = 0,
    var stem: Stem? = Stem(),
    var subquestionNumber: Int? = 0,
    var thirdpartyType: Int? = 0,
    var useNumber: Int? = 0,
    var imageUrl: String? = "",
    var questionTitle: String? = "",
    var releaseId: Long?,
    var answerId: Long?
) : Parcelable {
    /**
     * Each `readInt().let { if (it != 0) ... else null }` reads the presence flag first and reads
     * the payload only when the flag is nonzero. The argument order here mirrors writeToParcel one
     * for one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
        parcel.readInt().let {
            if (it != 0)
                // A list is read as a flag, then a size, then one flag plus payload for each
                // element. For example, a list [a, null] is written as 1, 2, 1, <a>, 0, and it
                // comes back as a two-element list holding a and null.
                MutableList(parcel.readInt()) {
                    // The AnswerEnclosure creator is looked up by reflection from its public
                    // static CREATOR field. If that field is missing, getField throws
                    // NoSuchFieldException.
                    parcel.readInt().let { if (it != 0) (AnswerEnclosure::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as AnswerEnclosure else null }
                }
            else null
        },
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) (Analysis::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as Analysis else null },
        parcel.readInt().let { if (it != 0) AnswerX.CREATOR.createFromParcel(parcel) else null },
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let {
            if (it != 0)
                MutableList(parcel.readInt()) {
                    // Option elements are rebuilt through Option's own CREATOR. This must consume
                    // exactly the bytes that Option.writeToParcel produced.
                    parcel.readInt().let { if (it != 0) Option.CREATOR.createFromParcel(parcel) else null }
                }
            else null
        },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) Stem.CREATOR.createFromParcel(parcel) as Stem else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readInt().let { if (it != 0) parcel.readLong() else null }
    ) {
    }

    /**
     * The flags argument is not used, and nested objects are written with flags 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A Boolean takes two ints. true becomes 1,1, false becomes 1,0 and null becomes 0. The
        // reader turns the second int back into a Boolean by testing it for nonzero.
        if (wrongMark != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (wrongMark!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (studentAnswerEnclosures != null) {
            parcel.writeInt(1)
            parcel.writeInt(studentAnswerEnclosures!!.size)
            studentAnswerEnclosures!!.forEach { studentAnswerEnclosure ->
                if (studentAnswerEnclosure != null) {
                    parcel.writeInt(1)
                    studentAnswerEnclosure.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        // writeString accepts null, and readString returns it, so strings need no presence flag.
        parcel.writeString(studentAnswer)
        if(wrongId!=null) {
            parcel.writeInt(1)
            parcel.writeLong(wrongId!!)
        } else {
            parcel.writeInt(0)
        }
        if(errorTypeId!=null) {
            parcel.writeInt(1)
            parcel.writeLong(errorTypeId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(errorTypeName)
        parcel.writeString(knowledgeNames)
        parcel.writeString(knowledgeCodes)
        // The nested Analysis writes its own fields inline. The reader rebuilds it through
        // Analysis's CREATOR, so both classes must agree on that layout.
        if (analysis != null) {
            parcel.writeInt(1)
            analysis!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (answer != null) {
            parcel.writeInt(1)
            answer!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(baseType)
        // Int properties that default to 0 still get a flag, because a caller can set them to
        // null.
        if(chooseDo!=null) {
            parcel.writeInt(1)
            parcel.writeInt(chooseDo!!)
        } else {
            parcel.writeInt(0)
        }
        if(grandfatherId!=null) {
            parcel.writeInt(1)
            parcel.writeInt(grandfatherId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(grandfatherName)
        // id is a Long, so it is written with writeLong after the flag. The reader uses readLong
        // at the same position.
        if(id!=null) {
            parcel.writeInt(1)
            parcel.writeLong(id!!)
        } else {
            parcel.writeInt(0)
        }
        if(lxScore!=null) {
            parcel.writeInt(1)
            parcel.writeInt(lxScore!!)
        } else {
            parcel.writeInt(0)
        }
        if(number!=null) {
            parcel.writeInt(1)
            parcel.writeInt(number!!)
        } else {
            parcel.writeInt(0)
        }
        // The same flag, size and per-element layout is used for studentAnswerEnclosures, which
        // allows null lists and null elements inside a list.
        if (optionList != null) {
            parcel.writeInt(1)
            parcel.writeInt(optionList!!.size)
            optionList!!.forEach { option ->
                if (option != null) {
                    parcel.writeInt(1)
                    option.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        if(optionNumber!=null) {
            parcel.writeInt(1)
            parcel.writeInt(optionNumber!!)
        } else {
            parcel.writeInt(0)
        }
        if(order!=null) {
            parcel.writeInt(1)
            parcel.writeInt(order!!)
        } else {
            parcel.writeInt(0)
        }
        if(parentId!=null) {
            parcel.writeInt(1)
            parcel.writeInt(parentId!!)
        } else {
            parcel.writeInt(0)
        }
        if(sourceType!=null) {
            parcel.writeInt(1)
            parcel.writeInt(sourceType!!)
        } else {
            parcel.writeInt(0)
        }
        // stem is written inline after its flag. The reader uses Stem.CREATOR, whose reads must
        // match Stem's writes exactly.
        if (stem != null) {
            parcel.writeInt(1)
            stem!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if(subquestionNumber!=null) {
            parcel.writeInt(1)
            parcel.writeInt(subquestionNumber!!)
        } else {
            parcel.writeInt(0)
        }
        if(thirdpartyType!=null) {
            parcel.writeInt(1)
            parcel.writeInt(thirdpartyType!!)
        } else {
            parcel.writeInt(0)
        }
        if(useNumber!=null) {
            parcel.writeInt(1)
            parcel.writeInt(useNumber!!)
        } else {
            parcel.writeInt(0)
        }
        // imageUrl and questionTitle are written without flags, in this order, matching the two
        // readString calls near the end of the constructor.
        parcel.writeString(imageUrl)
        parcel.writeString(questionTitle)
        if(releaseId!=null) {
            parcel.writeInt(1)
            parcel.writeLong(releaseId!!)
        } else {
            parcel.writeInt(0)
        }
        // answerId is the final value written. The constructor's last argument must read it, or a
        // trailing value would be left unread.
        if(answerId!=null) {
            parcel.writeInt(1)
            parcel.writeLong(answerId!!)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returning 0 declares no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes a static CREATOR field on Question. This is where the
     * Android framework looks for the creator when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel): Question {
            return Question(parcel)
        }

        /**
         * The framework calls this when it needs an array of Questions. Every slot starts as null
         * and is filled in afterwards.
         */
        override fun newArray(size: Int): Array<Question?> {
            return arrayOfNulls(size)
        }
    }
}
