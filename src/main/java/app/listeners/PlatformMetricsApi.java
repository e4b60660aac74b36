/*
 * Static pass-throughs to the Android media metrics builders and to RenderNode render effects.
 * Each method forwards its arguments unchanged to one setter on a PlaybackMetrics or
 * TrackChangeEvent builder, with no checks or conversion. The one exception is
 * setDefaultTrackState, which always writes TRACK_STATE_OFF, and newPlaybackStateEventBuilder
 * returns a fresh builder. Callers own the builders and decide when to build and report them, so
 * the order of these calls only matters as far as the platform builders require it. Unit
 * conventions follow the platform setters: durations in milliseconds, byte counts as longs and
 * frame counts as ints.
 */
package app.listeners;

import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

public abstract class PlatformMetricsApi {

    public static void setNetworkTransferDurationMillis(PlaybackMetrics.Builder builder, long millis) {
        builder.setNetworkTransferDurationMillis(millis);
    }

    public static void setDefaultTrackState(TrackChangeEvent.Builder builder) {
        // Always writes the off state, whatever the track's real state is.
        builder.setTrackState(TrackChangeEvent.TRACK_STATE_OFF);
    }

    public static void setLanguage(TrackChangeEvent.Builder builder, String language) {
        builder.setLanguage(language);
    }

    public static void setVideoFrameRate(TrackChangeEvent.Builder builder, float videoFrameRate) {
        builder.setVideoFrameRate(videoFrameRate);
    }

    public static void setAudioSampleRate(TrackChangeEvent.Builder builder, int audioSampleRate) {
        builder.setAudioSampleRate(audioSampleRate);
    }

    public static void setStreamSource(PlaybackMetrics.Builder builder, int streamSource) {
        builder.setStreamSource(streamSource);
    }

    public static void setAudioUnderrunCount(PlaybackMetrics.Builder builder, int audioUnderrunCount) {
        builder.setAudioUnderrunCount(audioUnderrunCount);
    }

    public static void setVideoFramesDropped(PlaybackMetrics.Builder builder, int videoFramesDropped) {
        builder.setVideoFramesDropped(videoFramesDropped);
    }

    public static void setLanguageRegion(TrackChangeEvent.Builder builder, String languageRegion) {
        builder.setLanguageRegion(languageRegion);
    }

    public static PlaybackStateEvent.Builder newPlaybackStateEventBuilder() {
        // A new builder is created on every call, so nothing is shared between events.
        return new PlaybackStateEvent.Builder();
    }

    public static void setVideoFramesPlayed(PlaybackMetrics.Builder builder, int videoFramesPlayed) {
        builder.setVideoFramesPlayed(videoFramesPlayed);
    }

    public static void setNetworkBytesRead(PlaybackMetrics.Builder builder, long bytes) {
        builder.setNetworkBytesRead(bytes);
    }

    // RenderNode.setRenderEffect (API 31+).
    public static void setRenderEffect(RenderNode node, RenderEffect effect) {
        node.setRenderEffect(effect);
    }

    public static void setDrmType(PlaybackMetrics.Builder builder, int drmType) {
        builder.setDrmType(drmType);
    }
}
