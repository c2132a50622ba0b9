/*
 * Request body of batchSearch; the task id and image list are both nullable.
 */
package com.calvevan.summer.entity

data class BatchSearchEntity(var taskId:Long?,var images:ArrayList<String>?)
