/*
 * Contract for a playback item that can be paused, resumed, cleared and checked for compatibility.
 */
package app.playback;

public interface Playable {
    boolean isCompatibleWith(Playable playable);

    boolean isPrepared();

    boolean isReleased();

    void clear();

    boolean isRunning();

    void resume();

    boolean isPaused();

    void pause();
}
