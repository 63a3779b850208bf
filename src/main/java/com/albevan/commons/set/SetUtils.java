/*
 * Builds unmodifiable sets from varargs, with duplicates collapsed by a HashSet.
 */
package com.albevan.commons.set;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SetUtils {
    @SafeVarargs
    public static <T> Set<T> of(T... elements){
        // A null array or no arguments at all returns the immutable empty set.
        if(elements==null || elements.length==0){
            return Collections.emptySet();
        }
        Set<T> set = new HashSet<>(Arrays.asList(elements));
        return Collections.unmodifiableSet(set);
    }
}
