/*
 * Saves, reads and removes JPEG images kept under Constant.PHOTO_BITMAP by file name, and offers
 * general helpers to delete files or folders and to create a directory plus file. Deletions go
 * through renameToDelete, which moves a file to a timestamp-suffixed name before deleting it;
 * deleteFile hands a folder's entries to the recursive deleteFileSub.
 */
package com.calvevan.wisdomwork.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object FileUtils {

    /**
     * 保存图片到文件
     */
    fun saveCollectImage(bitmap: Bitmap, fileName: String): String? {
        // An existing file with the same name is removed first, so the new image replaces it.
        val file = File(Constant.PHOTO_BITMAP, fileName)
        if (file.exists()) {
            file.delete()
        }
        try {
            val out = FileOutputStream(file)
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                out.flush()
            } finally {
                out.close()
            }
            // Returns the absolute path on success; either caught I/O exception falls through to
            // the null return.
            return file.absolutePath
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 从文件中加载图片
     */
    fun readCollectBitmap(fileName: String): Bitmap? {
        try {
            val file = File(Constant.PHOTO_BITMAP, fileName)
            if (file.exists()) {
                // Null results when the file is absent, when decodeFile cannot decode it, or when
                // anything throws.
                return BitmapFactory.decodeFile(file.absolutePath)
            }
        } catch (e: Exception) {
        }

        return null
    }

    /**
     * 删除收藏
     */
    fun deleteCollect(fileName: String) {
        try {
            val file = File(Constant.PHOTO_BITMAP, fileName)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 删除文件
     */
    fun deleteFile(filePath: String) {
        if (TextUtils.isEmpty(filePath)) {
            return
        }
        val file = File(filePath)
        val sm = SecurityManager()
        sm.checkDelete(file.toString())
        if (file.exists()) {
            if (file.isFile) {
                renameToDelete(file)
            } else if (file.isDirectory) {
                val files = file.listFiles()
                if (files != null) {
                    for (file1 in files) {
                        deleteFileSub(file1)
                    }
                }
            }
        } else {
            println("所删除的文件不存在！" + '\n')
        }
    }

    /**
     * 递归删除文件
     */
    private fun deleteFileSub(file: File) {
        val sm = SecurityManager()
        sm.checkDelete(file.toString())
        if (file.exists()) {
            if (file.isFile) {
                renameToDelete(file)
            } else if (file.isDirectory) {
                val files = file.listFiles()
                if (files != null) {
                    for (file1 in files) {
                        deleteFileSub(file1)
                    }
                }
                renameToDelete(file)
            }
            renameToDelete(file)
        } else {
            println("所删除的文件不存在！" + '\n')
        }
    }

    /**
     * 重命名
     */
    fun renameToDelete(file: File) {
        //重命名文件(文件换名，达到删除效果)
        val to = File(file.absolutePath + System.currentTimeMillis())
        // Example: /a/b.jpg at millisecond value 123 becomes /a/b.jpg123, which is then deleted;
        // if renameTo returns false the original file stays and delete targets a path that does
        // not exist.
        file.renameTo(to)
        to.delete()
    }

    /**
     * 创建路径
     */
    fun createDirAndFile(fileDir: String?, fileName: String?): File {
        // A null or empty fileDir skips directory creation; with a null fileDir the returned File
        // resolves from fileName alone.
        if (null != fileDir && "" != fileDir) {
            val destDir = File(fileDir)
            if (!destDir.exists()) {
                destDir.mkdirs()
            }
        }

        if (null != fileName && "" != fileName) {
            val myCaptureFile = File(fileDir, fileName)
            if (!myCaptureFile.exists()) {
                try {
                    myCaptureFile.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }

        // A new File object is returned even when directory or file creation failed, so callers
        // need to check exists() themselves.
        return File(fileDir, fileName)
    }
}
