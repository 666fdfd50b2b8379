/*
 * Media3 Subtitle holding at most one cue, shown from time zero onward, with a single event at
 * time zero. EMPTY carries no cue at all.
 */
package app.subtitle.cue;

import io.bidmachine.media3.common.text.Cue;
import io.bidmachine.media3.common.util.Assertions;
import io.bidmachine.media3.extractor.text.Subtitle;

import java.util.Collections;
import java.util.List;

public final class SingleCueSubtitle implements Subtitle {
    public static final SingleCueSubtitle EMPTY = new SingleCueSubtitle();
    private final List<Cue> cues;

    @Override
    public long getEventTime(int i) {
        // Index 0 is the only valid event index, and any other index fails the argument check.
        Assertions.checkArgument(i == 0);
        return 0L;
    }

    public int getEventTimeCount() {
        return 1;
    }

    private SingleCueSubtitle() {
        this.cues = Collections.emptyList();
    }

    public SingleCueSubtitle(Cue cue) {
        this.cues = Collections.singletonList(cue);
    }

    @Override
    public List<Cue> getCues(long j) {
        // Negative times get an empty list, while time 5 returns the stored cue list.
        return j >= 0 ? this.cues : Collections.emptyList();
    }

    @Override
    public int getNextEventTimeIndex(long j) {
        // Before zero the next event is index 0; from zero on, -1 means no later event.
        return j < 0 ? 0 : -1;
    }
}
