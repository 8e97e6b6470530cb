/*
 * Appends a string to the file at a path, creating the file if it does not exist. It returns false
 * only when opening or writing throws an IOException; a failure while closing is logged and the
 * result is still true. Each call opens and closes its own writer, so nothing stays buffered
 * between calls.
 */
package mate.steel.com.t620.connection2;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Callable;

final class FileAppendTask implements Callable<Boolean> {
    final String content;
    final String path;

    FileAppendTask(String appendFileName, String content) {
        path = appendFileName;
        this.content = content;
    }

    @Override
    public Boolean call() throws Exception {
        boolean success = true;
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(path, true));
            writer.write(content);
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }
}
