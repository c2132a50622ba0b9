/*
 * Node fields carried as nodeBaseDto inside MicroLessonKnowledgeEntity; every field may be null.
 */
package com.calvevan.wisdomwork.event

data class NodeBaseDtoModel(var id: Long?, var name: String?, var leaf: Boolean?, var tfcode: String?, var termId: Long?,    var subjectId: Long?, var pNodeId: Long?)
