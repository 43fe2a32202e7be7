/*
 * Static wrappers each make one Android media call or Java file call: a cast to a routing-change
 * listener, a codec performance point, new event and metrics builders, or a FileSystemException.
 * The object keeps no state, and the three no-argument no-op methods do nothing. The m overloads
 * are told apart only by their parameters.
 */
package kotlin.io.path

import android.media.AudioRouting.OnRoutingChangedListener
import android.media.MediaCodecInfo
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent

import java.nio.file.FileSystemException

object `LinkFollowing$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun noOp() {
    }

    @JvmStatic
    fun noOpStub() {
    }

    @JvmStatic
    fun noOpHook() {
    }

    /**
     * A null argument returns null, and any non-null object that is not a listener throws
     * ClassCastException.
     */
    @JvmStatic
    fun m(obj: Any?): OnRoutingChangedListener? {
        return obj as OnRoutingChangedListener?
    }

    @JvmStatic
    fun m(width: Int, height: Int, frameRate: Int): MediaCodecInfo.VideoCapabilities.PerformancePoint {
        return MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate)
    }

    /**
     * Each call returns a new builder, so no two callers share the state of one builder.
     */
    @JvmStatic
    fun m(): NetworkEvent.Builder {
        return NetworkEvent.Builder()
    }

    @JvmStatic
    fun newPlaybackErrorEventBuilder(): PlaybackErrorEvent.Builder {
        return PlaybackErrorEvent.Builder()
    }

    @JvmStatic
    fun newPlaybackMetricsBuilder(): PlaybackMetrics.Builder {
        return PlaybackMetrics.Builder()
    }

    @JvmStatic
    fun newPlaybackStateEventBuilder(): PlaybackStateEvent.Builder {
        return PlaybackStateEvent.Builder()
    }

    /**
     * Only the file is set on the exception, and its other-file and reason fields stay null.
     */
    @JvmStatic
    fun m(file: String?): FileSystemException {
        return FileSystemException(file)
    }
}
