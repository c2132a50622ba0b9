/*
 * Builds the PDF URL prefix, once on first access, from the stored file-server address.
 */
package com.calvevan.common.func.utils

import com.project.common.utils.SpUtil

object Constant {
    var pdfUrlPrefix = SpUtil.getFileServerUrl() + "/nas/"
}
