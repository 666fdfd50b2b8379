/*
 * Callback for button events: one method receives a full button state, the other only its button
 * type.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserEventBuilderService;

public interface RendererEventListener {

  void onEvent(UserEventBuilderService.Button.ButtonState buttonState);

  void onEventWithId(UserEventBuilderService.Button.ButtonState.ButtonType buttonType);
}
