/*
 * Picks the most recently modified plain file directly inside a folder; subfolders are skipped.
 */
package com.calvevan.wisdomwork.utils

import java.io.File

object GetAllFiles {
    /**
     * 日志目录里最新的一个文件；目录不存在或没有文件时返回 null
     */
    fun listFiles(dir: File): File? {
        return dir.listFiles()?.filter { it.isFile }?.maxByOrNull { it.lastModified() }
    }
}
