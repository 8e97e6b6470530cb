/*
 * Rx Action that, when run, deletes the zip file held by the given MailSender.MailParams if it
 * exists. Null params or a missing file do nothing, and an exception from the delete is printed,
 * not thrown.
 */
package mate.steel.com.t620.utils;

import io.reactivex.functions.Action;

import java.io.File;

class DeleteFileAction implements Action {
    final MailSender outer;
    final MailSender.MailParams params;

    DeleteFileAction(MailSender sender, MailSender.MailParams params) {
        outer = sender;
        this.params = params;
    }

    @Override
    public void run() throws Exception {
        if (params != null) {
            File zipFile = params.getZipFile();
            if (zipFile != null && zipFile.exists()) {
                try {
                    zipFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
