/*
 * Wraps an Android View, exposing it as containerView to implement ViewContainer.
 */
package app.holder

import android.view.View

class ViewHolder(val containerView: View) : ViewContainer
