/*
 * Builds a VastVideoPlayerPresenter for a VAST scenario in two stages. loadVideoPlayer has the
 * VastPlayerLoader prepare player content for the scenario's media file. When that Either comes
 * back, handleEither passes it to createPresenter. createPresenter either forwards the loader's
 * exception or combines the content with icon and companion presenters and a state machine over
 * PlayerEvent and VastPlayerState. The caller's consumer receives the presenter on the left or the
 * exception on the right.
 */
package video.vast.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.StateMachine;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.ad.VideoAdViewFactory;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.VastScenario;
import com.smaato.sdk.video.vast.tracking.VastErrorTracker;
import com.smaato.sdk.video.vast.vastplayer.VastPlayerContent;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerModel;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerStateMachineFactory;
import com.smaato.sdk.video.vast.vastplayer.VideoSettings;
import com.smaato.sdk.video.vast.widget.companion.CompanionPresenterFactory;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.icon.IconPresenterFactory;

public class VastPlayerPresenterFactory {

    @NonNull
    public final VastPlayerLoader playerLoader;
    @NonNull
    public final CompanionPresenterFactory companionPresenterFactory;
    @NonNull
    public final IconPresenterFactory iconPresenterFactory;
    @NonNull
    public final VastVideoPlayerStateMachineFactory stateMachineFactory;

    public VastPlayerPresenterFactory(
            @NonNull VastPlayerLoader playerLoader,
            @NonNull CompanionPresenterFactory companionPresenterFactory,
            @NonNull IconPresenterFactory iconPresenterFactory,
            @NonNull VastVideoPlayerStateMachineFactory stateMachineFactory
    ) {
        this.playerLoader = Objects.requireNonNull(playerLoader);
        this.companionPresenterFactory = Objects.requireNonNull(companionPresenterFactory);
        this.iconPresenterFactory = Objects.requireNonNull(iconPresenterFactory);
        this.stateMachineFactory = Objects.requireNonNull(stateMachineFactory);
    }

    public void loadVideoPlayer(
            @NonNull final Logger logger,
            @NonNull final VastScenario vastScenario,
            @NonNull final VastVideoPlayerModel vastVideoPlayerModel,
            @Nullable final VastErrorTracker vastErrorTracker,
            @NonNull final NonNullConsumer<Either<VastVideoPlayerPresenter, Exception>> eitherPresenterConsumer,
            @NonNull final VideoSettings videoSettings,
            @NonNull final VideoAdViewFactory.VideoPlayerListener videoPlayerListener,
            @NonNull final Consumer preparedConsumer
    ) {
        // vastScenario is not checked here, but its media file scenario is read right below, so a
        // null scenario still fails with a NullPointerException.
        Objects.requireNonNull(logger);
        Objects.requireNonNull(vastVideoPlayerModel);
        Objects.requireNonNull(eitherPresenterConsumer);

        playerLoader.prepare(
                logger,
                vastScenario.vastMediaFileScenario,
                vastErrorTracker,
                either -> handleEither(
                        logger,
                        vastScenario,
                        vastVideoPlayerModel,
                        eitherPresenterConsumer,
                        either
                ),
                videoSettings,
                videoPlayerListener,
                preparedConsumer
        );
    }

    /**
     * Only reorders the lambda's arguments for createPresenter and does no work of its own.
     */
    private void handleEither(
            @NonNull Logger logger,
            @NonNull VastScenario vastScenario,
            @NonNull VastVideoPlayerModel vastVideoPlayerModel,
            @NonNull NonNullConsumer<Either<VastVideoPlayerPresenter, Exception>> eitherPresenterConsumer,
            @NonNull Either<VastPlayerContent, Exception> either
    ) {
        createPresenter(
                logger,
                vastScenario,
                vastVideoPlayerModel,
                either,
                eitherPresenterConsumer
        );
    }

    /**
     * Can also be called directly with content that is already loaded, without going through the
     * loader.
     */
    public final void createPresenter(
            @NonNull Logger logger,
            @NonNull VastScenario vastScenario,
            @NonNull VastVideoPlayerModel vastVideoPlayerModel,
            @NonNull Either<VastPlayerContent, Exception> either,
            @NonNull NonNullConsumer<Either<VastVideoPlayerPresenter, Exception>> eitherPresenterConsumer
    ) {

        // The exception passes through unchanged, so the caller sees the same object the loader
        // produced. For example, an UnsupportedVideoPlayerException arrives here already tracked
        // as error 405.
        Exception exception = either.right();
        if (exception != null) {
            eitherPresenterConsumer.accept(Either.right(exception));
            return;
        }

        // With no exception the left side must hold content, and requireNonNull turns an Either
        // holding neither into an immediate failure.
        VastPlayerContent vastPlayerContent = Objects.requireNonNull(either.left());

        // Icons are built from the media file scenario only, while companions below are built from
        // the whole scenario.
        VastElementPresenter vastIconPresenter = iconPresenterFactory.create(
                logger,
                vastScenario.vastMediaFileScenario
        );
        final VastElementPresenter vastCompanionPresenter =
                companionPresenterFactory.create(logger, vastScenario);

        // A state machine is created on every call, from the scenario, and the new presenter
        // receives it.
        StateMachine<PlayerEvent, VastPlayerState>
                stateMachine = stateMachineFactory.create(vastScenario);

        // Success is delivered the same way as failure, through the consumer, but wrapped on the
        // left.
        eitherPresenterConsumer.accept(
                Either.left(
                        new VastVideoPlayerPresenter(
                                logger,
                                vastVideoPlayerModel,
                                vastCompanionPresenter,
                                vastIconPresenter,
                                vastPlayerContent,
                                stateMachine))
        );
    }
}
