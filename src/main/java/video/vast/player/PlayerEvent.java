/*
 * Events that drive the player state machine built by the presenter factory.
 */
package video.vast.player;

public enum PlayerEvent {
    VIDEO_COMPLETED,
    VIDEO_SKIPPED,
    CLOSE_BUTTON_CLICKED,
    CLICKED,
    ERROR,
    RESUME,
}
