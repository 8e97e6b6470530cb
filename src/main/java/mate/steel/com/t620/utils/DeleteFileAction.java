package mate.steel.com.t620.utils;

import io.reactivex.functions.Action;

import java.io.File;

class DeleteFileAction implements Action {
    final MailSender outer;
    final MailSender.MailParams callback;

    DeleteFileAction(MailSender bindObj, MailSender.MailParams callback) {
        outer = bindObj;
        this.callback = callback;
    }

    @Override
    public void run() throws Exception {
        if (callback != null) {
            File zipFile = callback.getZipFile();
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
