/*
 * Same test: a case-insensitive "devicelog-", one or more digits, then ".txt" at the end, so
 * "devicelog-.txt" fails.
 */
package mate.steel.com.t620.utils;

import java.io.File;
import java.io.FilenameFilter;

final class DeviceLogFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        if (filename.matches("(?i)^.*?" + "devicelog" + "-[\\d]+?\\.txt$")) return true;
        return false;
    }
}
