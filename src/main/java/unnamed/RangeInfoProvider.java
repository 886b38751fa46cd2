package unnamed;

import kotlin.Pair;

/** Something that covers a range of characters in a text: (start, end) indexes. */
public interface RangeInfoProvider {
    /**
     * Start and end are boxed Integers in a Kotlin Pair, so unboxing a null one throws.
     */
    Pair<Integer, Integer> getRangeInfo();
}
