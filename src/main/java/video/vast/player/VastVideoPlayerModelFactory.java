/*
 * Assembles a VastVideoPlayerModel for one VAST scenario. The factory holds a link handler, two
 * tracker creators and the skip flag. On each call it builds a new VastClickHandler from the
 * scenario's video clicks, plus beacon and event trackers from the scenario. It then passes these
 * into the model together with the caller's error tracker, rewarded flag and listener.
 */
package video.vast.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.ad.VideoAdViewFactory;
import com.smaato.sdk.video.vast.model.VastScenario;
import com.smaato.sdk.video.vast.tracking.VastBeaconTracker;
import com.smaato.sdk.video.vast.tracking.VastBeaconTrackerCreator;
import com.smaato.sdk.video.vast.tracking.VastErrorTracker;
import com.smaato.sdk.video.vast.tracking.VastEventTracker;
import com.smaato.sdk.video.vast.tracking.VastEventTrackerCreator;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerModel;

public class VastVideoPlayerModelFactory {

    @NonNull
    public final LinkHandler linkHandler;
    @NonNull
    public final VastEventTrackerCreator eventTrackerCreator;
    @NonNull
    public final VastBeaconTrackerCreator beaconTrackerCreator;
    /**
     * Every model this factory creates gets this same value, whatever the scenario.
     */
    public final boolean skipAllowed;

    public VastVideoPlayerModelFactory(
            @NonNull final LinkHandler linkHandler,
            @NonNull final VastEventTrackerCreator eventTrackerCreator,
            @NonNull final VastBeaconTrackerCreator beaconTrackerCreator,
            final boolean skipAllowed
    ) {
        this.linkHandler = Objects.requireNonNull(linkHandler);
        this.eventTrackerCreator = Objects.requireNonNull(eventTrackerCreator);
        this.beaconTrackerCreator = Objects.requireNonNull(beaconTrackerCreator);
        this.skipAllowed = skipAllowed;
    }

    public VastVideoPlayerModel createModel(@NonNull Logger logger,
                                            @NonNull VastScenario vastScenario,
                                            @Nullable VastErrorTracker vastErrorTracker,
                                            boolean isRewarded,
                                            @NonNull VideoAdViewFactory.VideoPlayerListener videoPlayerListener) {
        // Each model gets its own click handler, so the one-click-at-a-time flag is not shared
        // between models. videoClicks may be null, and then only URLs passed to handleClick can be
        // opened.
        VastClickHandler vastClickHandler = new VastClickHandler(
                logger,
                linkHandler,
                vastScenario.vastMediaFileScenario.videoClicks
        );

        // Both trackers are built from the same scenario the click handler reads its video clicks
        // from.
        VastBeaconTracker vastBeaconTracker = beaconTrackerCreator.createBeaconTracker(vastScenario);
        VastEventTracker vastEventTracker = eventTrackerCreator.createEventTracker(vastScenario);
        // vastErrorTracker may be null and is passed on as it is. isRewarded can differ per call,
        // while skipAllowed stays fixed for the factory.
        return new VastVideoPlayerModel(vastErrorTracker, vastEventTracker, vastBeaconTracker, vastClickHandler, skipAllowed, isRewarded, videoPlayerListener);
    }
}
