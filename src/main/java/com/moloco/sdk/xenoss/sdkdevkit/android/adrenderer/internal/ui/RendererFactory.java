/*
 * Each call to create returns a new DefaultNotificationChannelFactory, typed as
 * NotificationChannelFactory.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

public abstract class RendererFactory {

    public static final NotificationChannelFactory create() {
        return new DefaultNotificationChannelFactory();
    }
}
