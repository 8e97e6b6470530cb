/*
 * Sorts log file names in ascending order of the integer DeviceLogger.parseLogIndex returns for
 * each.
 */
package mate.steel.com.t620.utils;

import java.util.Comparator;

final class LogFileNameComparator implements Comparator<String> {
    @Override
    public int compare(String o1, String o2) {
        return Integer.compare(DeviceLogger.parseLogIndex(o1), DeviceLogger.parseLogIndex(o2));
    }
}
