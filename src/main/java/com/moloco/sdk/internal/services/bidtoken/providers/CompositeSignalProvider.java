/*
 * Assembles one composite signal provider out of ten individual providers, each built from
 * dependencies taken from the ServiceLocator modules. The Factory singleton, reachable through the
 * interface's factory constant, does the assembly in create(). That method fills a fixed-order
 * array and wraps it in a SignalProviderChain, so the chain sees the providers in the order of the
 * array.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

import com.moloco.sdk.internal.services.bidtoken.BidTokenStore;
import com.moloco.sdk.service_locator.ServiceLocator;

import kotlin.collections.o0o0O00O0_2;

public interface CompositeSignalProvider extends SignalProvider {
    /**
     * Shares the single Factory instance, so callers can write
     * CompositeSignalProvider.factory.create().
     */
    public static final Factory factory = Factory.instance;

    final class Factory {
        public static final Factory instance = new Factory();

        /**
         * Every call builds new provider objects and a new BidTokenStore, but it reads the
         * dependencies from the ServiceLocator singletons as they stand at that moment.
         */
        public final CompositeSignalProvider create() {
            // The array size of 10 must match the slots filled below, because an unfilled slot
            // would stay null inside the chain.
            SignalProvider[] providers = new SignalProvider[10];
            providers[0] = new AccessibilityProvider();

            AppDirProvider appDirProvider = new AppDirProvider(new BidTokenStore());
            providers[1] = appDirProvider;
            providers[2] = new BatteryProvider(ServiceLocator.PlatformModule.INSTANCE.getActivityManager());
            providers[3] = new DeviceInfoProvider(ServiceLocator.INSTANCE.getDeviceInfoService());
            providers[4] = new ScreenProvider(ServiceLocator.NetworkModule.INSTANCE.getConnectionStore());
            providers[5] = new NetworkProvider(ServiceLocator.CoreServicesModule.INSTANCE.getSessionStore());
            providers[6] = new LocaleProvider(ServiceLocator.PlatformModule.INSTANCE.getPlatformInfo());
            providers[7] = new MemoryProvider(ServiceLocator.CoreServicesModule.INSTANCE.getMemoryInfo(), ServiceLocator.CoreServicesModule.INSTANCE.getTaskScheduler());
            // This is the same CoreServicesModule.INSTANCE used above, held in a local only to
            // build the last two providers.
            ServiceLocator.CoreServicesModule coreServicesModule = ServiceLocator.CoreServicesModule.INSTANCE;
            providers[8] = new MotionSensorProvider(coreServicesModule.getMotionSensorService());
            providers[9] = new ConfigProvider(coreServicesModule.getConfigService());
            return new SignalProviderChain(o0o0O00O0_2.OOo0O(providers));
        }
    }
}
