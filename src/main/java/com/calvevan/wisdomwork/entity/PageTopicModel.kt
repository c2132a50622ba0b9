/*
 * Pairs an optional page model with a mutable list of topic models.
 */
package com.calvevan.wisdomwork.entity

data class PageTopicModel(var page: PageModel?, var list: MutableList<TopicModel>)
