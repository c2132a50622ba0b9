/*
 * Inflates a topic header layout into a ConstraintLayout and offers setters that write
 * caller-supplied strings into its left title, number and score text views.
 */
package com.calvevan.sheet.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calvevan.sheet.R

class TopicTitleView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Attaches the inflated layout to this view, so the setters below can find their TextViews;
     * every constructor calls it.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(getLayoutID(), this, true)
    }

    private fun getLayoutID(): Int {
        return R.layout.view_topic_title
    }

    fun setLeftTitle(title: String) {
        findViewById<TextView>(R.id.tv_topic_leftTitle).text = title
    }

    /**
     * The string goes into the number view exactly as given, so callers do any formatting
     * themselves.
     */
    fun setLeftNum(title: String) {
        findViewById<TextView>(R.id.tv_topicNumTv).text = title
    }

    fun setRightScore(title: String) {
        findViewById<TextView>(R.id.tv_topicScoreTv).text = title
    }

}
