/*
 * Event whose only payload is a non-null identifyId, plus its sender class.
 */
package com.calvevan.wisdomwork.event

import com.project.common.base.BaseEvent

class PdfPreviewEvent(from: Class<*>, var identifyId: Long) : BaseEvent<Any>(from)
