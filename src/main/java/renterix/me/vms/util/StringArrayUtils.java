/*
 * Holds one static helper that copies a String array into a new ArrayList. Unlike the fixed-size
 * view from Arrays.asList, the result can grow and shrink.
 */
package renterix.me.vms.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StringArrayUtils {
    private StringArrayUtils() {
    }

    /** A modifiable list of the array's strings, in order. */
    public static List<String> toList(String[] array) {
        // A null array throws NullPointerException from Arrays.asList.
        return new ArrayList<String>(Arrays.asList(array));
    }
}
