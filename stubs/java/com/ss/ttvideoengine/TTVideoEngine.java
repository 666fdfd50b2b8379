/* Stand-in for TTVideoEngine (ByteDance VOD player, not served here): a timer-driven player with no
 * decoding. For the URL of the source it reports prepare, playable and playing, advances the playback
 * time (duration 30-90 s, derived from the URL), paints the time onto the surface if one is set, and
 * reports stop and completion at the end; a source without URL is reported as an error. */
package com.ss.ttvideoengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.source.DirectUrlSource;
import com.ss.ttvideoengine.utils.Error;

import java.security.MessageDigest;

public class TTVideoEngine {
    private static final VideoEngineCallback NONE = new VideoEngineCallback() { };
    private static final int STEP_MS = 250;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private VideoEngineCallback callback = NONE;
    private DirectUrlSource source;
    private Surface surface;
    private View display;
    private float speed = 1f;
    private int position, duration;
    private boolean prepared, playing, released;

    /**
     * Stands in for decoding: every 250 ms the time moves on by 250 ms times the speed (375 ms at
     * 1.5x), capped at the duration, and at the end stop and completion are reported.
     */
    private final Runnable tick = new Runnable() {
        public void run() {
            if (!playing) return;
            position = Math.min(duration, position + Math.round(STEP_MS * speed));
            draw();
            if (position < duration) {
                handler.postDelayed(this, STEP_MS);
                return;
            }
            playing = false;
            callback.onPlaybackStateChanged(TTVideoEngine.this, 0);
            callback.onCompletion(TTVideoEngine.this);
        }
    };

    /**
     * The context and player type are ignored.
     */
    public TTVideoEngine(Context context, int type) {
        paint.setColor(Color.WHITE);
        paint.setTextSize(48);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public static String computeMD5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes("UTF-8"))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            return Integer.toHexString(String.valueOf(s).hashCode());
        }
    }

    public void setVideoEngineCallback(VideoEngineCallback cb) {
        callback = cb != null ? cb : NONE;
    }

    /**
     * The display mode is ignored, and the stored view is never read.
     */
    public void setDisplayMode(View view, int mode) {
        display = view;
    }

    public void setSurface(Surface s) {
        surface = s;
        draw();
    }

    public void setStrategySource(DirectUrlSource s) {
        String old = source == null ? null : source.firstUrl();
        source = s;
        if (s == null || !String.valueOf(s.firstUrl()).equals(String.valueOf(old))) {
            prepared = false;
            position = 0;
        }
    }

    public void setPlaybackParams(PlaybackParams p) {
        if (p != null && p.getSpeed() > 0) speed = p.getSpeed();
    }

    public void play() {
        if (released || playing) return;
        String url = source == null ? null : source.firstUrl();
        if (url == null || url.isEmpty()) {
            handler.post(() -> {
                callback.onError(new Error(-1, "no source url"));
                callback.onPlaybackStateChanged(this, 3);
            });
            return;
        }
        playing = true;
        if (!prepared) {
            prepared = true;
            duration = 30_000 + Math.abs(url.hashCode() % 61) * 1000;
            handler.post(() -> {
                callback.onPrepare(this);
                callback.onLoadStateChanged(this, 1);
            });
        }
        if (position >= duration) position = 0;
        handler.post(() -> callback.onPlaybackStateChanged(this, 1));
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, STEP_MS);
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        handler.removeCallbacks(tick);
        handler.post(() -> callback.onPlaybackStateChanged(this, 2));
    }

    public void stop() {
        boolean was = prepared;
        playing = false;
        position = 0;
        handler.removeCallbacks(tick);
        if (was && !released) handler.post(() -> callback.onPlaybackStateChanged(this, 0));
    }

    public void release() {
        released = true;
        playing = false;
        handler.removeCallbacksAndMessages(null);
        callback = NONE;
        surface = null;
        display = null;
    }

    public void seekTo(int ms, SeekCompletionListener listener) {
        position = Math.max(0, Math.min(ms, duration));
        draw();
        if (listener != null) handler.post(() -> listener.onCompletion(prepared && !released));
    }

    public int getCurrentPlaybackTime() {
        return position;
    }

    public int getDuration() {
        return prepared ? duration : 0;
    }

    /**
     * Paints a time label such as "12s / 47s" instead of a video frame; errors from locking or
     * posting the canvas are swallowed.
     */
    private void draw() {
        Surface s = surface;
        if (s == null || !s.isValid()) return;
        try {
            Canvas c = s.lockCanvas(null);
            c.drawColor(Color.DKGRAY);
            c.drawText(position / 1000 + "s / " + duration / 1000 + "s", c.getWidth() / 2f, c.getHeight() / 2f, paint);
            s.unlockCanvasAndPost(c);
        } catch (Exception ignored) {
        }
    }
}
