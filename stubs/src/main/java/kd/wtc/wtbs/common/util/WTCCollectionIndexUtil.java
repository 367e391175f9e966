/*
 * Small working replacement for the suite's indexed access to lists and arrays.
 */
package kd.wtc.wtbs.common.util;

import java.util.List;
import java.util.Optional;

public class WTCCollectionIndexUtil {

    /**
     * The element at index, empty when the index is out of range.
     */
    public static <T> Optional<T> getEleFromList(List<T> list, int index) {
        if (index < 0 || index >= list.size()) {
            return Optional.empty();
        }
        return Optional.ofNullable(list.get(index));
    }

    /**
     * The element at index, empty when the index is out of range.
     */
    public static <T> Optional<T> getEleFromArr(T[] arr, int index) {
        if (index < 0 || index >= arr.length) {
            return Optional.empty();
        }
        return Optional.ofNullable(arr[index]);
    }
}
