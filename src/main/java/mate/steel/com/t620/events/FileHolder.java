/*
 * Wraps one File in a public field that holders can reassign.
 */
package mate.steel.com.t620.events;

import java.io.File;

public class FileHolder {
    public File file;
    public FileHolder(File file){
        this.file = file;
    }
}
