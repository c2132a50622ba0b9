/*
 * Reply of postAnswerDetails: work attachments plus like records, which may be null.
 */
package com.calvevan.summer.entity

data class AnswerDetailsModel (var workEnclosure:MutableList<EnclosureDto>,var likeDtos:MutableList<LikeDtosModel>?)
