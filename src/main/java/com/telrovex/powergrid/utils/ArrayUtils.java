package com.telrovex.powergrid.utils;

public class ArrayUtils {

    /**
     * In an ascending array, the largest index in [low, high] whose value is at most key; low when
     * even arr[low] is larger.
     */
    public static int find(float[] arr, int low, int high, float key) {
        int found = low;
        while (low <= high) {
            // The unsigned shift keeps mid right even when low + high overflows int.
            int mid = (low + high) >>> 1;
            // For example, {1, 2, 3} with key 2.5 gives index 1.
            if (arr[mid] <= key) {
                found = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return found;
    }
}
