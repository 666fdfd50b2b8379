/*
 * Opens a VAST click-through link in the background and lets only one click be in flight at a
 * time. handleClick chooses the URL: the one passed in, or the creative's click-through URI when
 * that is empty. It then sets the clicked flag and hands the URL to the LinkHandler. The success
 * and failure callbacks both clear the flag before they run the caller's callbacks.
 */
package video.vast.player;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.model.VastBeacon;
import com.smaato.sdk.video.vast.model.VideoClicks;

import java.util.concurrent.atomic.AtomicReference;

public class VastClickHandler {

    @NonNull
    public final LinkHandler linkHandler;
    @NonNull
    public final AtomicReference clicked;
    @NonNull
    public final Logger logger;

    @Nullable
    public final VideoClicks videoClicks;

    public VastClickHandler(
            @NonNull Logger logger,
            @NonNull LinkHandler linkHandler,
            @Nullable VideoClicks videoClicks) {
        this.clicked = new AtomicReference(false);
        this.linkHandler = Objects.requireNonNull(linkHandler);
        this.logger = Objects.requireNonNull(logger);
        this.videoClicks = videoClicks;
    }

    private void onUrlHandled(Runnable ifSuccess) {
        // The flag is cleared before ifSuccess runs, so the next click can go through even if
        // ifSuccess throws.
        clicked.set(false);
        ifSuccess.run();
    }

    /**
     * Unlike ifSuccess, onFailed may be null, so it runs only when present, and the failing URL is
     * then logged as an error.
     */
    private void onUrlFailed(Runnable onFailed, String url) {
        clicked.set(false);
        Objects.onNotNull(onFailed, Runnable::run);
        logger.error(LogDomain.VAST, "Seems to be an invalid URL: " + url);
    }

    public void handleClick(@Nullable String clickThroughUrl, final Runnable ifSuccess, @Nullable final Runnable onFailed){
        String url = clickThroughUrl;
        // Fall back to the click-through URL of the VAST creative
        if (TextUtils.isEmpty(clickThroughUrl)) {
            // Both videoClicks and its clickThrough may be null, and then url stays null and is
            // still passed on to the LinkHandler.
            VastBeacon clickThrough = videoClicks == null ? null : videoClicks.clickThrough;
            url = clickThrough == null ? null : clickThrough.uri;
        }

        // Only one click is handled at a time; further clicks fail right away
        if (!((Boolean) clicked.get())) {
            clicked.set(true);
            // The lambda needs an effectively final copy because url may be reassigned above.
            String finalUrl = url;
            linkHandler.handleUrlOnBackGround(
                    url,
                    () -> onUrlHandled(ifSuccess),
                    () -> onUrlFailed(onFailed, finalUrl));
        } else {
            Objects.onNotNull(onFailed, Runnable::run);
        }
    }
}
