/*
 * Builds parallel lists from MusicResourceManager.musicModels, once, at construction. Ids,
 * metadata, browsable items and queue items share the same index for the same model, and each
 * queue item's id is that index. The lookups search mediaIds for the first equal id. On an unknown
 * id they fall back or wrap around instead of failing, though an empty list makes each of them
 * throw.
 */
package jp.co.valmera.appkit.music.services

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

import java.util.ArrayList

import jp.co.valmera.appkit.music.managers.MusicResourceManager

class MusicResourceService {

    val mediaIds: ArrayList<String> = ArrayList()
    private val mMetadata: ArrayList<MediaMetadataCompat> = ArrayList()
    val mediaItems: ArrayList<MediaBrowserCompat.MediaItem> = ArrayList()
    val queueItems: ArrayList<MediaSessionCompat.QueueItem> = ArrayList()

    init {
        MusicResourceManager.musicModels.forEachIndexed { index, model ->
            mediaIds.add(model.mediaId)
            val metadata = MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, model.mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, model.title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, model.subtitle)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, model.duration)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, model.mediaUri)
                .putLong(MEDIA_RESOURCE_ID, model.mediaResourceId.toLong())
                .build()
            mMetadata.add(metadata)
            mediaItems.add(MediaBrowserCompat.MediaItem(metadata.description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE))
            queueItems.add(MediaSessionCompat.QueueItem(metadata.description, index.toLong()))
        }
    }

    /**
     * An unknown id gives -1 and returns the first track's metadata.
     */
    fun getMetadata(mediaId: String): MediaMetadataCompat {
        return mediaIds.indexOfFirst { id ->
            id == mediaId
        }.let {
            if (it in 0..mMetadata.lastIndex) {
                mMetadata[it]
            } else {
                mMetadata[0]
            }
        }
    }

    /**
     * Wraps forward. With ids [a, b, c], c gives index 3, which is out of range, so the result is
     * a. An unknown id gives -1 + 1 = 0, which is also a.
     */
    fun getNextMediaId(mediaId: String): String {
        return mediaIds.indexOfFirst { id ->
            id == mediaId
        }.let {
            val count = it + 1
            if (count in 0..mediaIds.lastIndex) {
                mediaIds[count]
            } else {
                mediaIds[0]
            }
        }
    }

    /**
     * Wraps backward: a gives -1, so the result is the last id, c. An unknown id gives -2 and also
     * returns the last id.
     */
    fun getPrevMediaId(mediaId: String): String {
        return mediaIds.indexOfFirst { id ->
            id == mediaId
        }.let {
            val count = it - 1
            if (count in 0..mediaIds.lastIndex) {
                mediaIds[count]
            } else {
                mediaIds[mediaIds.lastIndex]
            }
        }
    }

    companion object {
        /**
         * Custom metadata key holding the model's raw resource id as a Long, read for playback
         * when the media URI is blank.
         */
        const val MEDIA_RESOURCE_ID = "MEDIA_RESOURCE_ID"
    }

}
