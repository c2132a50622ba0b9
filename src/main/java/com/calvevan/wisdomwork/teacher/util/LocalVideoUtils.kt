/*
 * Keeps the recordings as a single serialized list. Each change reads the whole list, edits it in
 * memory and writes the whole list back under one key. New entries go in at index 0, so the stored
 * order is newest first.
 */
package com.calvevan.wisdomwork.teacher.util

import android.content.Context
import com.calvevan.common.res.utils.FileUtils
import com.calvevan.wisdomwork.teacher.entity.VideoLocalEntity

/** The teacher's local recordings, newest first, stored as one object file and keyed by video path. */
object LocalVideoUtils {
    private const val KEY = "teacher_local_videos"

    /**
     * Yields a fresh empty list when the file is missing or the stored object is not an ArrayList.
     * The writers below wrap the list in an ArrayList so that this cast matches what was stored.
     */
    @Suppress("UNCHECKED_CAST")
    fun getLocalVideos(context: Context): MutableList<VideoLocalEntity> =
            (FileUtils.readObject(context, KEY) as? ArrayList<VideoLocalEntity>) ?: ArrayList()

    fun addLocalVideo(context: Context, entity: VideoLocalEntity) {
        val list = getLocalVideos(context)
        list.add(0, entity)
        FileUtils.writeObject(context, ArrayList(list), KEY)
    }

    fun updateLocalVideo(context: Context, oldVideoPath: String, entity: VideoLocalEntity?) {
        val list = getLocalVideos(context)
        val index = list.indexOfFirst { it.videoPath == oldVideoPath }
        // If no entry has the old path, or the replacement is null, the file is left untouched;
        // only the first matching entry is replaced.
        if (index < 0 || entity == null) return
        list[index] = entity
        FileUtils.writeObject(context, ArrayList(list), KEY)
    }

    fun removeLocalVideo(context: Context, videoPath: String) {
        val list = getLocalVideos(context)
        // Removes every entry with that path, and writes the list back even when nothing matched.
        list.removeAll { it.videoPath == videoPath }
        FileUtils.writeObject(context, ArrayList(list), KEY)
    }

    fun getUnUploadCount(context: Context): Int = getLocalVideos(context).count { !it.isUploaded }
}
