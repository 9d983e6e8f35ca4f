/*
 * Fetches a tweet photo for a connected node. The incoming bytes are a UTF-8 URL, the image is
 * downloaded and shrunk for the wearable, and the reply path is suffixed with the URL's hashCode
 * so the receiver can pair it with its request. An empty compression result and a TwitterException
 * both produce the failed path with no payload.
 */
package com.ixsavel.looking.background.reply

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import timber.log.Timber
import com.ixsavel.looking.twitter.TwitterRepository
import com.ixsavel.looking.shared.joinPath
import com.twitter.sdk.android.core.TwitterException
import com.app.common.wear.messaging.MessageSender
import java.io.ByteArrayOutputStream
import kotlin.math.floor
import kotlin.math.max

class PhotoReplyHandler(
    private val twitterRepository: TwitterRepository
) : MessageHandler() {

    override suspend fun handle(
        sender: MessageSender,
        nodeId: String,
        data: ByteArray
    ) {
        val url = data.toString(Charsets.UTF_8)
        Timber.d("Photo(url=$url)")
        val (replyPath, bytes) = try {
            val imageData = twitterRepository.downloadImage(url)
            val forWear = compressImage(imageData)
            if (forWear.isNotEmpty()) {
                "/looking/tweet/photo".joinPath(url.hashCode().toString()) to forWear
            } else {
                "/looking/tweet/photo/failed".joinPath(url.hashCode().toString()) to null
            }
        } catch (e: TwitterException) {
            Timber.e(e)
            "/looking/tweet/photo/failed".joinPath(url.hashCode().toString()) to null
        }

        val msgId = sender.sendMessage(nodeId, replyPath, bytes)
        Timber.d("Sent message(replayPath=$replyPath), msgId=$msgId")
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes a
     * subsampled bitmap that is re-encoded as WebP at quality 90. Images whose longer side is at
     * most 320 are returned unchanged.
     */
    private fun compressImage(data: ByteArray): ByteArray {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(data, 0, data.size, options)

        // NOTE: 320px以下は圧縮しない
        val maxSize = max(options.outWidth, options.outHeight)
        if (maxSize <= 320) {
            return data
        }

        // The sample size is the longer side divided by 320, rounded down; for example, a 1000x800
        // image gives 1000/320 = 3.125, so 3.
        options.inSampleSize = floor(maxSize.toDouble() / 320).toInt()
        options.inJustDecodeBounds = false
        Timber.d(
            "Bitmap(outHeight=${options.outHeight}," +
            " outWidth=${options.outWidth}, inSampleSize=${options.inSampleSize})"
        )

        // Pixels that fail to decode give no bitmap, and an empty result reports the failure.
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size, options) ?: return byteArrayOf()
        return try {
            ByteArrayOutputStream().let { stream ->
                if (!bitmap.compress(Bitmap.CompressFormat.WEBP, 90, stream)) {
                    byteArrayOf()
                } else {
                    Timber.d("Bitmap(webp) size=${stream.size().div(1000)}kb, source=${data.size.div(1000)}kb")
                    stream.toByteArray()
                }
            }
        } finally {
            // Recycling in finally releases the bitmap's pixels whether encoding succeeds, fails
            // or throws.
            bitmap.recycle()
        }
    }
}
