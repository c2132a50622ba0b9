/*
 * Parameters naming an attachment's path and the marking attachment it belongs to.
 */
package com.calvevan.recordlesson.entity

data class EnclosureMarkingAddParamEntity(
    /** 附件所属业务类型 */
    var fromType: String? = "9",
    /**
     * 所属业务id:当为批阅类型时，关联批阅附件表id
     */
    var fromId: String? = null,
    /**
     * 附件地址
     */
    var path: String? = null
) {
}
