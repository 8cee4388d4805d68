/*
 * probeMedia runs FFprobe on a file path or document URI and writes sample rate, bitrate and
 * duration text into the top-level vars below, which callers read after it returns. If probing
 * yields no information, the vars keep their previous values. The toObjectArray overloads copy a
 * collection into an array, trusting the iterator over the reported size: they grow the array when
 * more elements arrive and trim it when fewer do.
 */
package media

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFprobeKit
import henry.audio.compressor.ui.ConversionActivity
import java.lang.reflect.Array as JavaArray

/**
 * Holds the sample_rate of the last stream that reports one, so with several audio streams the
 * later one wins.
 */
var sampleRate: String = ""
var bitrate: String? = ""
var duration: String? = ""

/**
 * Shared zero-length result, so empty collections need no new allocation.
 */
@JvmField
val emptyObjectArray: Array<Any?> = arrayOfNulls(0)

fun probeMedia(activity: ConversionActivity, path: String) {
    val isContentUri = DocumentFile.isDocumentUri(activity, Uri.parse(path))
    // Document URIs cannot be opened as plain paths, so FFmpegKit's SAF read parameter stands in
    // for them.
    val inputPath = if (isContentUri) {
        FFmpegKitConfig.getSafParameterForRead(activity, Uri.parse(path))
    } else {
        path
    }
    val mediaInfo = FFprobeKit.getMediaInformation(inputPath)?.mediaInformation

    if (mediaInfo == null) return

    // Stream parsing failures are only printed, so bitrate and duration are still filled in below.
    try {
        val allProperties = mediaInfo.allProperties
        if (allProperties != null && allProperties.has("streams")) {
            val streams = allProperties.getJSONArray("streams")
            for (i in 0 until streams.length()) {
                val stream = streams.getJSONObject(i)
                if (stream.has("sample_rate")) {
                    sampleRate = stream.getString("sample_rate")
                }
                if (stream.has("channel_layout")) {
                    stream.getString("channel_layout")
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    val rawBitrate = mediaInfo.bitrate
    // The raw text is kept when it is not a plain decimal number or parses to zero.
    bitrate = rawBitrate
    if (rawBitrate != null && rawBitrate.isNotBlank() && rawBitrate.matches("\\d+(?:\\.\\d+)?".toRegex())) {
        val bitrateBits = rawBitrate.toDouble().toLong()
        if (bitrateBits != 0L) {
            // Converted from bits per second to kilobits: "128000" becomes "128.0".
            bitrate = "${bitrateBits.toDouble() / 1000.0}"
        }
    }

    val rawDurationText = mediaInfo.duration
    duration = rawDurationText
    if (rawDurationText != null && rawDurationText.isNotBlank() && rawDurationText.matches("\\d+(?:\\.\\d+)?".toRegex())) {
        // Formats the duration in seconds with two decimal places
        val rawDuration = rawDurationText.toDouble()
        var integerPart = rawDuration.toInt()
        // Rounds the fraction to hundredths: 12.346 gives 12 and 35, so "12.35"; 5.04 gives 4,
        // printed as "5.04" through the zero-padding branch.
        var fractionalPart = ((rawDuration - integerPart) * 100.0 + 0.5).toInt()

        // A fraction such as 0.996 rounds to 100, which carries into the integer part.
        if (fractionalPart >= 100) {
            fractionalPart -= 100
            integerPart++
            if (fractionalPart < 10) {
                fractionalPart *= 10
            }
        }

        duration = if (fractionalPart < 10) {
            "$integerPart.0$fractionalPart"
        } else {
            "$integerPart.$fractionalPart"
        }
    }
}

fun toObjectArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    // A zero-size collection returns the shared empty array without iterating.
    var result: Array<Any?> = emptyObjectArray
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            result = arrayOfNulls(size)
            var index = 0
            while (true) {
                val nextIndex = index + 1
                result[index] = iterator.next()
                if (nextIndex >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // Grows by about 1.5x when the collection yields more elements than its size
                    var newSize = (nextIndex * 3 + 1) ushr 1
                    // When the computed size does not exceed nextIndex, growth falls back to the
                    // 2147483645 cap, and an array already at the cap ends in OutOfMemoryError.
                    if (newSize <= nextIndex) {
                        newSize = 2147483645
                        if (nextIndex >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // The collection yielded fewer elements than its size, so the array is trimmed
                    // to the count actually read.
                    result = result.copyOf(nextIndex)
                    return result
                }
                index = nextIndex
            }
        }
    }
    return result
}

@Suppress("UNCHECKED_CAST")
fun toObjectArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    var index = 0
    if (size == 0) {
        if (array.isNotEmpty()) {
            // An empty collection still marks the end of data by writing null into slot 0.
            array[0] = null
        }
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var target: Array<Any?> = if (size <= array.size) {
                array
            } else {
                JavaArray.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            while (true) {
                val nextIndex = index + 1
                target[index] = iterator.next()
                if (nextIndex >= target.size) {
                    if (!iterator.hasNext()) {
                        return target
                    }
                    // Grows by about 1.5x when the collection yields more elements than its size
                    var newSize = (nextIndex * 3 + 1) ushr 1
                    if (newSize <= nextIndex) {
                        newSize = 2147483645
                        if (nextIndex >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                    }
                    target = target.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    if (target === array) {
                        // When the caller's array has spare slots, the slot right after the last
                        // element is set to null to mark the end, and later slots are left
                        // untouched.
                        array[nextIndex] = null
                        return array
                    }
                    return target.copyOf(nextIndex)
                }
                index = nextIndex
            }
        }
        // Reached when size was nonzero but the iterator was empty, which is handled the same as
        // an empty collection.
        if (array.isNotEmpty()) {
            array[0] = null
        }
    }
    return array
}
