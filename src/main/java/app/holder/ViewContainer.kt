package app.holder

/**
 * A holder of views; [ViewHolder] keeps its view in containerView.
 */
interface ViewContainer
