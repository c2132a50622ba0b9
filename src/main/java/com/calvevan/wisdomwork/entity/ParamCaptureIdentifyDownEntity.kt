/*
 * Holds a nullable identify id and a nullable print-mark flag.
 */
package com.calvevan.wisdomwork.entity

class ParamCaptureIdentifyDownEntity(
    var identifyId:Long?,
    var printMark:Boolean?
)
