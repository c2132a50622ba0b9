/*
 * Enum that tells the two kinds of image markup apart: annotation or comment.
 */
package com.calvevan.common.res.utils;

public enum AnnotationType {
    ANNOTATION, COMMENT
}
