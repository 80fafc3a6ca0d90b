/*
 * Classifies integer states into two fixed groups, {3, 5} and {1, 4}, and maps a state to a
 * channel code. The static helpers add or remove group members in a caller-supplied set, or check
 * whether such a set holds any of them. Membership tests use Arrays.binarySearch, so the group
 * arrays must stay sorted in ascending order.
 */
package com.netease.nrtc.voice.device;

import java.util.Arrays;
import java.util.Set;

public class AudioModeUtils {
    /**
     * Both arrays must stay sorted ascending, because binarySearch on an unsorted array can miss
     * members that are present.
     */
    private static final int[] FIRST_GROUP = new int[] { 3, 5 };
    private static final int[] SECOND_GROUP = new int[] { 1, 4 };

    public static boolean isFirstGroup(int state) {
        return Arrays.binarySearch(FIRST_GROUP, state) >= 0;
    }

    public static boolean isSecondGroup(int state) {
        return Arrays.binarySearch(SECOND_GROUP, state) >= 0;
    }

    public static void addFirstGroup(Set<Integer> set) {
        for (int s : FIRST_GROUP) {
            set.add(s);
        }
    }

    public static void addSecondGroup(Set<Integer> set) {
        for (int s : SECOND_GROUP) {
            set.add(s);
        }
    }

    public static void removeFirstGroup(Set<Integer> set) {
        for (int s : FIRST_GROUP) {
            // Each int is boxed to Integer, so matching elements are removed by value; absent ones
            // are skipped without error.
            set.remove(s);
        }
    }

    private static boolean containsFirstGroup(Set<Integer> set) {
        // A null element in the set throws NullPointerException when it is unboxed for
        // isFirstGroup.
        for (Integer s : set) {
            if (isFirstGroup(s)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsSecondGroup(Set<Integer> set) {
        for (Integer s : set) {
            if (isSecondGroup(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty set returns false.
     */
    public static boolean containsAnyGroup(Set<Integer> set) {
        return containsSecondGroup(set) || containsFirstGroup(set);
    }

    /**
     * 1 and 4 map to 2, 3 and 5 map to 1, and 2 or any other value maps to 0, so first-group
     * states give 1 and second-group states give 2.
     */
    public static int toChannelCode(int state) {
        switch (state) {
            case 1:
                return 2;
            case 2:
            default:
                return 0;
            case 3:
            case 5:
                return 1;
            case 4:
                return 2;
        }
    }
}
