/*
 * Turns a prepared video player into the content the VAST player presenter works with. prepare
 * asks the VideoPlayerPreparer to build a player for the scenario's media file. Its Either result
 * comes back through onPlayerPrepared into createPlayer. On failure, createPlayer tracks a VAST
 * error code and forwards the exception. Otherwise it records the duration, creates the resize and
 * skip-button managers, sets the volume and wraps everything in VastPlayerContent. The caller gets
 * the outcome only through the consumer, with the content on the left or the exception on the
 * right.
 */
package video.vast.player;

import android.media.AudioManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.ad.VideoAdViewFactory;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.VastMediaFileScenario;
import com.smaato.sdk.video.vast.tracking.VastErrorTracker;
import com.smaato.sdk.video.vast.tracking.macro.PlayerState;
import com.smaato.sdk.video.vast.vastplayer.RepeatableActionFactory;
import com.smaato.sdk.video.vast.vastplayer.SkipButtonVisibilityManager;
import com.smaato.sdk.video.vast.vastplayer.VastPlayerContent;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerPreparer;
import com.smaato.sdk.video.vast.vastplayer.VideoSettings;
import com.smaato.sdk.video.vast.vastplayer.VideoViewResizeManager;
import com.smaato.sdk.video.vast.vastplayer.exception.MalformedVideoPlayerException;
import com.smaato.sdk.video.vast.vastplayer.exception.UnsupportedVideoPlayerException;

public class VastPlayerLoader{
    @NonNull
    public final VideoPlayerPreparer preparer;
    @NonNull
    public final RepeatableActionFactory repeatableActionFactory;
    public final boolean enableRepeat;

    public VastPlayerLoader(
            @NonNull VideoPlayerPreparer preparer,
            @NonNull RepeatableActionFactory repeatableActionFactory,
            boolean enableRepeat) {
        this.preparer = Objects.requireNonNull(preparer);
        this.repeatableActionFactory = Objects.requireNonNull(repeatableActionFactory);
        this.enableRepeat = enableRepeat;
    }

    /**
     * Nothing is returned here, and the result arrives through eitherPresenterConsumer once the
     * preparer calls back. videoPlayerListener and preparedConsumer go straight to the preparer
     * and are not used in this class.
     */
    public void prepare(@NonNull Logger logger,
                 @NonNull VastMediaFileScenario vastMediaFileScenario,
                 @Nullable VastErrorTracker vastErrorTracker,
                 @NonNull NonNullConsumer<Either<VastPlayerContent,Exception>> eitherPresenterConsumer,
                 @NonNull VideoSettings videoSettings,
                 @NonNull final VideoAdViewFactory.VideoPlayerListener videoPlayerListener,
                 @NonNull final Consumer preparedConsumer) {
        Objects.requireNonNull(logger);
        Objects.requireNonNull(eitherPresenterConsumer);

        // The lambda captures the scenario, tracker, consumer and settings, so the preparer only
        // has to hand back the Either of player or exception.
        preparer.prepareNewVideoPlayer(logger, vastMediaFileScenario.mediaFile, either -> onPlayerPrepared(vastMediaFileScenario,
                vastErrorTracker,
                eitherPresenterConsumer,
                videoSettings,
                either
        ), videoPlayerListener, preparedConsumer);
    }

    private void onPlayerPrepared(
            @NonNull VastMediaFileScenario vastMediaFileScenario,
            @Nullable VastErrorTracker vastErrorTracker,
            @NonNull NonNullConsumer<Either<VastPlayerContent,Exception>> videoPlayerSuccessConsumer,
            @NonNull VideoSettings videoSettings,
            @NonNull Either<VideoPlayer, Exception> videoPlayerEither) {
        createPlayer(vastMediaFileScenario, videoPlayerEither, vastErrorTracker, videoPlayerSuccessConsumer, videoSettings);
    }

    /**
     * Can be called directly with an Either that is already built, bypassing the preparer. A
     * failed player does not throw out of this method but is reported through the consumer.
     */
    public final void createPlayer(@NonNull VastMediaFileScenario vastMediaFileScenario,
                              @NonNull Either<VideoPlayer, Exception> videoPlayerEither,
                              @Nullable VastErrorTracker vastErrorTracker,
                              @NonNull NonNullConsumer<Either<VastPlayerContent,Exception>> videoPlayerSuccessConsumer,
                              @NonNull VideoSettings videoSettings) {

        MediaFile mediaFile = vastMediaFileScenario.mediaFile;
        // right() holds the failure, and when it is null the Either is taken to hold a player on
        // the left.
        final Exception exception = videoPlayerEither.right();
        // Unsupported or malformed players are tracked as error 405 and every other failure as
        // 400, when there is a tracker. Either way the original exception is then forwarded to
        // the consumer.
        if (exception != null) {
            // Rethrown only to map the failure type to a VAST error code
            try {
                throw exception;
            } catch (UnsupportedVideoPlayerException | MalformedVideoPlayerException exc) {
                // Error 405 is tracked only when a tracker was supplied, and the tracker may be
                // null.
                if (vastErrorTracker != null) vastErrorTracker.track(new PlayerState.Builder().setErrorCode(405).build());
            } catch (Exception exc) {
                // For example, an IllegalStateException skips the first catch and lands here, so
                // it is tracked as 400.
                if (vastErrorTracker != null) vastErrorTracker.track(new PlayerState.Builder().setErrorCode(400).build());
            }
            videoPlayerSuccessConsumer.accept(Either.right(exception));
            return;
        }

        // With no exception the left side must hold a player, and requireNonNull fails at once on
        // an Either that holds neither.
        VideoPlayer videoPlayer = Objects.requireNonNull(videoPlayerEither.left());

        // Runs before SkipButtonVisibilityManager.create, which receives these same settings with
        // the duration already filled in.
        videoSettings.updateVideoDurationMillis(videoPlayer.getDuration());
        VideoViewResizeManager videoViewResizeManager = VideoViewResizeManager.create(mediaFile);
        SkipButtonVisibilityManager skipButtonVisibilityManager = SkipButtonVisibilityManager.create(videoSettings);

        // Sound plays at full volume only when the ringer is in normal mode and the settings allow
        // sound. For example, vibrate mode with isVideoSoundOn true still sets volume 0, and so
        // does normal mode with sound off.
        if (videoPlayer.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && videoSettings.isVideoSoundOn) {
            videoPlayer.setVolume(1.0f);
        } else {
            videoPlayer.setVolume(0.0f);
        }

        // The repeatable action factory goes through unchanged, and the content bundles the
        // player, the scenario, both managers and the settings for the presenter.
        videoPlayerSuccessConsumer.accept(Either.left(new VastPlayerContent(
                videoPlayer,
                vastMediaFileScenario,
                videoViewResizeManager,
                skipButtonVisibilityManager,
                repeatableActionFactory,
                videoSettings)));
    }
}
