package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.o0Oo_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.utils.ButtonStateHelper
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserEventBuilderService

/**
 * This file contains modifiers related to button state tracking.
 */

/**
 * Tracks button positions and broadcasts state changes.
 *
 * This modifier observes the button's layout coordinates
 * and emits updated button positions only when relevant
 * state changes occur.
 *
 * - Sends updates only if the new state is enabled and differs
 * from the saved one.
 *
 * @param savedStateButton The current button object representing the last known state.
 * @param updateButtonState Receives the new button state.
 * @return A [Modifier] that tracks and broadcasts state updates when relevant.
 */
fun trackButtonState(
    modifier: Modifier,
    savedStateButton: UserEventBuilderService.UserInteraction.ButtonState,
    updateButtonState: (UserEventBuilderService.UserInteraction.ButtonState) -> Unit
): Modifier {

    // The lambda receives the button's layout coordinates, and each new state is built from them
    // plus the saved state's currentState().
    return o0Oo_2.OOO0(modifier) { coordinates ->
        val buttonState =
            ButtonStateHelper.buttonStateFor(coordinates, savedStateButton.currentState())
        // Both checks must pass. A disabled state is never sent, and a state equal to the saved
        // one is dropped, so repeated callbacks with unchanged coordinates emit nothing.
        if (ButtonStateHelper.isEnabled(buttonState) && buttonState != savedStateButton) {
            updateButtonState(buttonState)
        }
    }
}
