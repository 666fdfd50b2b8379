/*
 * Abstract strategy that picks one pair of VAST tag objects from a list of candidates.
 */
package vast.ad;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.ralrero.iab.vast.tags.O0OoO_2;
import com.ralrero.iab.vast.tags.OOo0O_2;

import java.io.Serializable;
import java.util.List;

public abstract class VastPairSelector implements Serializable {

    /**
     * The list may be null, so every implementation must handle a null argument.
     */
    public abstract Pair<O0OoO_2, OOo0O_2> select(@Nullable List<Pair<O0OoO_2, OOo0O_2>> vastMediaFiles_vastVideoConfig);
}
