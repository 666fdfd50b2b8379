/*
 * Builds and hands out the SDK's shared collaborators from one object graph, grouped into nested
 * module objects that reach into each other through their getter functions. Most dependencies sit
 * in Lazy properties, so an instance is built on its first getter call, and that call first pulls
 * in whatever the instance needs. For example, the first getHttpClient call also creates the
 * session store and the device info. Because wiring happens at access time, modules can reference
 * each other in any declaration order, but a new dependency that leads back to the lazy currently
 * being built would form a cycle. A few getters, such as getEventService and getAdRenderer, build
 * a fresh object on every call while still drawing their inputs from cached lazies, and the only
 * mutable field besides the lazies is the Sdk held by InitModule.
 */
package com.moloco.sdk.service_locator

import android.app.ActivityManager
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.moloco.sdk.Init
import com.moloco.sdk.internal.HttpClientFactory
import com.moloco.sdk.internal.HttpClientFactoryImpl
import com.moloco.sdk.internal.Sdk
import com.moloco.sdk.internal.SdkImpl
import com.moloco.sdk.internal.android_context.AndroidContext
import com.moloco.sdk.internal.error.ErrorReporter
import com.moloco.sdk.internal.error.ErrorReporterImpl
import com.moloco.sdk.internal.error.api.ErrorApi
import com.moloco.sdk.internal.error.crash.CrashReporter
import com.moloco.sdk.internal.error.crash.CrashSource
import com.moloco.sdk.internal.error.crash.CrashSourceImpl
import com.moloco.sdk.internal.error.crash.filters.SdkCrashFilter
import com.moloco.sdk.internal.http.createHttpClient
import com.moloco.sdk.internal.services.AppLifecycleTracker
import com.moloco.sdk.internal.services.AppLifecycleTrackerImpl
import com.moloco.sdk.internal.services.ClickthroughService
import com.moloco.sdk.internal.services.ClickthroughServiceImpl
import com.moloco.sdk.internal.services.ConnectionStore
import com.moloco.sdk.internal.services.ConnectionStoreImpl
import com.moloco.sdk.internal.services.DataStoreService
import com.moloco.sdk.internal.services.DeviceInfo
import com.moloco.sdk.internal.services.DeviceInfoImpl
import com.moloco.sdk.internal.services.DeviceState
import com.moloco.sdk.internal.services.DeviceStateImpl
import com.moloco.sdk.internal.services.ImageDecoder
import com.moloco.sdk.internal.services.ImageDecoderImpl
import com.moloco.sdk.internal.services.NetworkStatus
import com.moloco.sdk.internal.services.NetworkStatusImpl
import com.moloco.sdk.internal.services.PermissionChecker
import com.moloco.sdk.internal.services.PermissionCheckerImpl
import com.moloco.sdk.internal.services.PlatformInfo
import com.moloco.sdk.internal.services.PlatformInfoImpl
import com.moloco.sdk.internal.services.ScreenInfo
import com.moloco.sdk.internal.services.ScreenInfoImpl
import com.moloco.sdk.internal.services.SessionStore
import com.moloco.sdk.internal.services.SessionStoreImpl
import com.moloco.sdk.internal.services.SharedPreferencesStore
import com.moloco.sdk.internal.services.SingleObserverBackgroundThenForegroundAnalyticsListener
import com.moloco.sdk.internal.services.TaskScheduler
import com.moloco.sdk.internal.services.TaskSchedulerImpl
import com.moloco.sdk.internal.services.analytics.AnalyticsTracker
import com.moloco.sdk.internal.services.analytics.TimingTracker
import com.moloco.sdk.internal.services.config.ConfigService
import com.moloco.sdk.internal.services.config.ConfigServiceImpl
import com.moloco.sdk.internal.services.events.EventsStoreImpl
import com.moloco.sdk.internal.services.events.UserEventBuilderServiceImpl
import com.moloco.sdk.internal.services.init.InitResponseStore
import com.moloco.sdk.internal.services.init.InitResponseStoreImpl
import com.moloco.sdk.internal.services.init.InitService
import com.moloco.sdk.internal.services.init.InitServiceImpl
import com.moloco.sdk.internal.services.init.InitTrackingApi
import com.moloco.sdk.internal.services.init.InitTrackingApiImpl
import com.moloco.sdk.internal.services.proto.UserIntentEncoder
import com.moloco.sdk.internal.services.proto.UserIntentEncoderImpl
import com.moloco.sdk.internal.services.usertracker.DataStoreMrefStore
import com.moloco.sdk.internal.services.usertracker.IdGenerator
import com.moloco.sdk.internal.services.usertracker.MrefStore
import com.moloco.sdk.internal.services.usertracker.RandomUuidGenerator
import com.moloco.sdk.internal.services.usertracker.UserTracker
import com.moloco.sdk.internal.services.usertracker.UserTrackerImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandlerImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTrackerImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.createAdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaAssetCache
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaAssetCacheImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaCacheDirectory
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaFileDownloader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaStreamDownloader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.defaultMediaConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.EventsStore
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.RequestSender
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.TrackingTransport
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.TrackingTransportImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.createApiTransport
import io.ktor.client.HttpClient
import kotlin.Lazy
import lazyfactory.createLazy

/**
 * name: ServiceLocator
 * description: Service Locator pattern implementation for dependency injection across the SDK.
 *              Manages lazy initialization of core services and dependencies.
 *              Organizes services into modules such as Config, Network, Events, Core Services, Crash and Init.
 */
internal object ServiceLocator {
    /**
     * Returns a new AndroidContext on every call rather than a cached one; every lazy that needs a
     * Context takes it from here at the moment it is first built.
     */
    fun getContext(): Context {
        return AndroidContext()
    }

    /**
     * Holds the network plumbing: the persistent tracking transport, the HTTP client, connection
     * state and the request sender layered on that transport.
     */
    internal object NetworkModule {
        val trackingTransportLazy: Lazy<TrackingTransport> = createLazy { TrackingTransportImpl(getContext()) }
        /**
         * Built from CoreServicesModule's session store and device info, passing the results of
         * invoking them, so the first HTTP client access also initializes both of those lazies.
         */
        val httpClientLazy: Lazy<HttpClient> = createLazy {
            createHttpClient(
                CoreServicesModule.getSessionStore().invoke(),
                CoreServicesModule.getDeviceInfo().invoke(),
            )
        }
        /**
         * Receives the DeviceInfo object itself rather than a value taken from it, so the
         * connection store and the HTTP client work from the same cached device info instance.
         */
        val connectionStoreLazy: Lazy<ConnectionStore> = createLazy { ConnectionStoreImpl(getContext(), CoreServicesModule.getDeviceInfo()) }
        /**
         * Depends on the transport lazy above, so the first getRequestSender call also creates the
         * TrackingTransportImpl, and both share that one transport afterwards.
         */
        val requestSenderLazy: Lazy<RequestSender> = createLazy { RequestSender.create(getTrackingTransport()) }

        /**
         * Like the other getters in these modules, reading value runs the lazy's initializer only
         * on first access; under the Lazy contract the returned object then stays the same.
         */
        fun getTrackingTransport(): TrackingTransport {
            return trackingTransportLazy.value
        }

        fun getHttpClient(): HttpClient {
            return httpClientLazy.value
        }

        fun getConnectionStore(): ConnectionStore {
            return connectionStoreLazy.value
        }

        fun getRequestSender(): RequestSender {
            return requestSenderLazy.value
        }
    }

    /**
     * Holds device, session and scheduling services, each constructed from getContext alone, so
     * none of them depends on another module and they form the bottom layer of the graph.
     */
    internal object CoreServicesModule {
        val deviceInfoLazy: Lazy<DeviceInfo> = createLazy { DeviceInfoImpl(getContext()) }
        val networkStatusLazy: Lazy<NetworkStatus> = createLazy { NetworkStatusImpl(getContext()) }
        val sessionStoreLazy: Lazy<SessionStore> = createLazy { SessionStoreImpl(getContext()) }
        /**
         * The property and getter use the appLifecycle name but hold a DeviceState built by
         * DeviceStateImpl; EventsModule passes it to the event builder through getAppLifecycle.
         */
        val appLifecycleLazy: Lazy<DeviceState> = createLazy { DeviceStateImpl(getContext()) }
        val taskSchedulerLazy: Lazy<TaskScheduler> = createLazy { TaskSchedulerImpl(getContext()) }
        val permissionCheckerLazy: Lazy<PermissionChecker> = createLazy { PermissionCheckerImpl(getContext()) }
        val screenInfoLazy: Lazy<ScreenInfo> = createLazy { ScreenInfoImpl(getContext()) }

        fun getSessionStore(): SessionStore {
            return sessionStoreLazy.value
        }

        fun getNetworkStatus(): NetworkStatus {
            return networkStatusLazy.value
        }

        fun getPermissionChecker(): PermissionChecker {
            return permissionCheckerLazy.value
        }

        fun getDeviceInfo(): DeviceInfo {
            return deviceInfoLazy.value
        }

        fun getAppLifecycle(): DeviceState {
            return appLifecycleLazy.value
        }

        fun getTaskScheduler(): TaskScheduler {
            return taskSchedulerLazy.value
        }

        fun getScreenInfo(): ScreenInfo {
            return screenInfoLazy.value
        }
    }

    /**
     * Holds platform helpers: the five lazies are cached, while the last three getters construct
     * new objects on each call.
     */
    internal object PlatformModule {
        val imageDecoderLazy: Lazy<ImageDecoder> = createLazy { ImageDecoderImpl(getContext()) }
        /**
         * The non-null cast means a null or mismatched system service throws on first access
         * instead of yielding null, so callers always receive an ActivityManager.
         */
        val activityManagerLazy: Lazy<ActivityManager> = createLazy { getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager }
        val protoCodecLazy: Lazy<UserIntentEncoder> = createLazy { UserIntentEncoderImpl() }
        val platformInfoLazy: Lazy<PlatformInfo> = createLazy { PlatformInfoImpl() }
        val httpClientFactoryLazy: Lazy<HttpClientFactory> = createLazy { HttpClientFactoryImpl() }

        fun getImageDecoder(): ImageDecoder {
            return imageDecoderLazy.value
        }

        fun getActivityManager(): ActivityManager {
            return activityManagerLazy.value
        }

        fun getProtoCodec(): UserIntentEncoder {
            return protoCodecLazy.value
        }

        fun getPlatformInfo(): PlatformInfo {
            return platformInfoLazy.value
        }

        fun getHttpClientFactory(): HttpClientFactory {
            return httpClientFactoryLazy.value
        }

        /**
         * Not cached: each call wraps a fresh getContext result in a new ExternalLinkHandlerImpl.
         */
        fun getExternalLinkHandler(): ExternalLinkHandler {
            return ExternalLinkHandlerImpl(getContext())
        }

        fun getViewVisibilityTracker(): ViewVisibilityTracker {
            return ViewVisibilityTrackerImpl()
        }

        /**
         * Each call builds a new ClickthroughServiceImpl with its own link handler and its own
         * event service from EventsModule.getEventService, which is itself uncached.
         */
        fun getClickthroughService(): ClickthroughService {
            return ClickthroughServiceImpl(getExternalLinkHandler(), EventsModule.getEventService())
        }
    }

    /**
     * Wires up initialization: the init-tracking API, the init service, a response store over that
     * service, and the single Sdk instance.
     */
    internal object InitModule {
        /**
         * Volatile so that a thread on the unlocked fast path in getOrCreateSdk sees an Sdk that
         * another thread published inside the synchronized block.
         */
        @Volatile
        private var sdk: Sdk? = null

        /**
         * Gets its own transport from createApiTransport rather than using NetworkModule's
         * tracking transport.
         */
        val initTrackingApiLazy: Lazy<InitTrackingApi> = createLazy {
            InitTrackingApiImpl("https://metrics.example/v1/tracking/init", createApiTransport())
        }
        /**
         * Wraps the init service, so reading the response store first builds InitServiceImpl and,
         * through it, the device info, session store, user tracker and HTTP client.
         */
        val initResponseStoreLazy: Lazy<InitResponseStore> = createLazy { InitResponseStoreImpl(getInitService()) }
        /**
         * Arguments are positional, so their order must match the InitServiceImpl constructor; the
         * SDK version literal here is the same one EventsModule passes to the event builder, so
         * the two must be kept in step.
         */
        val initServiceLazy: Lazy<InitService> = createLazy {
            InitServiceImpl(
                CoreServicesModule.getDeviceInfo(),
                CoreServicesModule.getSessionStore(),
                EventsModule.getUserTracker(),
                "3.7.1",
                "https://api.example/v2/init",
                3000L,
                NetworkModule.getHttpClient(),
            )
        }

        fun getInitTrackingApi(): InitTrackingApi {
            return initTrackingApiLazy.value
        }

        fun getInitResponseStore(): InitResponseStore {
            return initResponseStoreLazy.value
        }

        fun getInitService(): InitService {
            return initServiceLazy.value
        }

        /**
         * Uses double-checked locking: the first read skips the lock once sdk is set, and the
         * second read inside synchronized stops two threads that both saw null from each building
         * an SdkImpl. Only the call that creates the Sdk uses initResponse. For example, a first
         * call with response A builds SdkImpl(A), and a later call with response B still returns
         * that same SdkImpl(A).
         */
        fun getOrCreateSdk(initResponse: Init.SDKInitResponse): Sdk = sdk ?: synchronized(this) {
            sdk ?: SdkImpl(
                initResponse,
                EventsModule.getEventService(),
                PlatformModule.getClickthroughService(),
            ).also { sdk = it }
        }
    }

    /**
     * Holds the single SharedPreferences-backed DataStoreService, which EventsModule uses for its
     * mref store.
     */
    internal object PreferencesModule {
        val sharedPreferencesStoreLazy: Lazy<DataStoreService> = createLazy {
            // MODE_PRIVATE keeps the file readable only by this app; renaming the file would start
            // from an empty store and leave earlier values behind in the old file.
            val sharedPreferences = getContext().getSharedPreferences(
                "moloco_sdk_preferences",
                Context.MODE_PRIVATE,
            )
            SharedPreferencesStore(sharedPreferences)
        }

        fun getSharedPreferencesStore(): DataStoreService {
            return sharedPreferencesStoreLazy.value
        }
    }

    /**
     * Holds the event-related services: an events store, a preferences-backed mref store, the user
     * tracker built from an id generator and that store, and the event builder.
     */
    internal object EventsModule {
        val userTrackerStoreLazy: Lazy<EventsStore> = createLazy { EventsStoreImpl() }
        val eventsRepositoryLazy: Lazy<MrefStore> = createLazy { DataStoreMrefStore(PreferencesModule.getSharedPreferencesStore()) }
        /**
         * getIdGenerator returns a new RandomUuidGenerator on each call, but the tracker keeps
         * only the one made while this initializer runs.
         */
        val userTrackerLazy: Lazy<UserTracker> = createLazy { UserTrackerImpl(getIdGenerator(), getEventsRepository()) }

        fun getUserTracker(): UserTracker {
            return userTrackerLazy.value
        }

        fun getUserTrackerStore(): EventsStore {
            return userTrackerStoreLazy.value
        }

        fun getEventsRepository(): MrefStore {
            return eventsRepositoryLazy.value
        }

        fun getIdGenerator(): IdGenerator {
            return RandomUuidGenerator()
        }

        /**
         * Builds a new UserEventBuilderServiceImpl on every call, so AnalyticsModule,
         * getClickthroughService and getOrCreateSdk each get their own builder. All of them still
         * share the cached session, connection, device, tracker, decoder, codec and store
         * instances passed in here.
         */
        fun getEventService(): UserEventBuilderService {
            return UserEventBuilderServiceImpl(
                CoreServicesModule.getSessionStore(),
                NetworkModule.getConnectionStore(),
                CoreServicesModule.getDeviceInfo(),
                CoreServicesModule.getAppLifecycle(),
                getUserTracker(),
                PlatformModule.getImageDecoder(),
                PlatformModule.getProtoCodec(),
                getUserTrackerStore(),
                "3.7.1",
            )
        }
    }

    /**
     * Sets up crash reporting: a filter list holding one SdkCrashFilter, an ErrorApi with its own
     * transport, and a CrashReporter wrapped as a CrashSource.
     */
    internal object CrashModule {
        val crashReporterLazy: Lazy<CrashSource> = createLazy {
            val crashFilter = listOf(SdkCrashFilter())
            val errorApi = ErrorApi(
                PlatformModule.getPlatformInfo(),
                createApiTransport(),
            )
            val crashReporter = CrashReporter(crashFilter, errorApi)
            CrashSourceImpl(crashReporter)
        }

        fun getCrashReporter(): CrashSource {
            return crashReporterLazy.value
        }
    }

    /**
     * Analytics is wired as a chain: getAppLifecycleTracker builds the listener, the listener's
     * initializer builds the timing tracker, and the tracker builds the request sender and,
     * through it, the tracking transport.
     */
    internal object AnalyticsModule {
        /**
         * Keeps one event builder from getEventService for its whole lifetime, since the lazy runs
         * this initializer only once.
         */
        val analyticsTrackerLazy: Lazy<TimingTracker> = createLazy {
            AnalyticsTracker(
                NetworkModule.getRequestSender(),
                EventsModule.getEventService(),
                EventsModule.getUserTrackerStore(),
            )
        }
        val analyticsListenerLazy: Lazy<SingleObserverBackgroundThenForegroundAnalyticsListener> = createLazy {
            SingleObserverBackgroundThenForegroundAnalyticsListener(
                getAnalyticsTracker(),
                PlatformModule.getPlatformInfo(),
            )
        }

        /**
         * Passes the process-wide Lifecycle from ProcessLifecycleOwner, rather than one tied to a
         * single Activity, together with the cached analytics listener.
         */
        val appLifecycleTrackerLazy: Lazy<AppLifecycleTracker> = createLazy {
            AppLifecycleTrackerImpl(
                ProcessLifecycleOwner.get().lifecycle,
                getAnalyticsListener(),
            )
        }

        /**
         * Needs ConfigModule's config service, so the first error-handler access also initializes
         * it. The ErrorApi built here is separate from CrashModule's, and each comes from its own
         * createApiTransport call.
         */
        val errorHandlerLazy: Lazy<ErrorReporter> = createLazy {
            ErrorReporterImpl(
                ConfigModule.getConfig(),
                ErrorApi(
                    PlatformModule.getPlatformInfo(),
                    createApiTransport(),
                ),
            )
        }

        fun getAnalyticsTracker(): TimingTracker {
            return analyticsTrackerLazy.value
        }

        fun getAnalyticsListener(): SingleObserverBackgroundThenForegroundAnalyticsListener {
            return analyticsListenerLazy.value
        }

        fun getAppLifecycleTracker(): AppLifecycleTracker {
            return appLifecycleTrackerLazy.value
        }
        fun getErrorHandler(): ErrorReporter {
            return errorHandlerLazy.value
        }
    }

    /**
     * Holds a single ConfigServiceImpl, shared by the error reporter and by MediaModule when it
     * reads MediaConfig.
     */
    internal object ConfigModule {
        val configLazy: Lazy<ConfigService> = createLazy { ConfigServiceImpl() }
        fun getConfig(): ConfigService {
            return configLazy.value
        }
    }

    internal object AdRendererModule {
        /**
         * Returns a new renderer on each call, but every renderer shares the cached media asset
         * cache and error handler.
         */
        fun getAdRenderer(): AdRenderer {
            return createAdRenderer(
                MediaModule.getMediaAssetCache(),
                AnalyticsModule.getErrorHandler(),
            )
        }
    }

    /**
     * Handles media caching: a MediaAssetCacheImpl that combines a stream downloader, a file
     * downloader and a cache directory, all configured from one MediaConfig.
     */
    internal object MediaModule {
        /**
         * Both downloaders receive the same cached network status, error handler and HTTP client
         * instances, and building this cache also initializes MediaConfig, ConfigModule and the
         * analytics error handler.
         */
        val mediaLoaderLazy: Lazy<MediaAssetCache> = createLazy {
            val mediaFileDownloader = MediaFileDownloader(
                getMediaConfig(),
                CoreServicesModule.getNetworkStatus(),
                AnalyticsModule.getErrorHandler(),
                NetworkModule.getHttpClient(),
            )
            MediaAssetCacheImpl(
                getMediaConfig(),
                MediaStreamDownloader(
                    CoreServicesModule.getNetworkStatus(),
                    AnalyticsModule.getErrorHandler(),
                    NetworkModule.getHttpClient(),
                ),
                mediaFileDownloader,
                MediaCacheDirectory(getContext(), "com.moloco.sdk.xenoss.sdkdevkit.android.cache"),
            )
        }
        /**
         * Reads the MediaConfig from the config service, with defaultMediaConfig() supplied
         * alongside the class, and caches it, so later config changes do not reach the media cache
         * through this getter.
         */
        val mediaConfigLazy: Lazy<MediaConfig> = createLazy {
            ConfigModule.getConfig().getConfig(MediaConfig::class.java, defaultMediaConfig())
        }
        fun getMediaAssetCache(): MediaAssetCache {
            return mediaLoaderLazy.value
        }
        fun getMediaConfig(): MediaConfig {
            return mediaConfigLazy.value
        }
    }
}
