/*
 * Checks the Version screen's log mailing against a local GreenMail SMTP server. MailSender's
 * default host and port are pointed at that server before the app starts. A crash is passed
 * through the installed default handler to produce a crash file. Sending without zipping must
 * deliver every log and crash file as its own attachment. Sending with zipping must deliver one
 * zip holding the same names. With the log thread paused and all files deleted, nothing is mailed
 * and the failure toast appears.
 */
package mate.steel.com.t620;

import android.app.Dialog;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import mate.steel.com.t620.activity.MainScreenActivity;
import mate.steel.com.t620.activity.VersionActivity;
import mate.steel.com.t620.utils.DevicePaths;
import mate.steel.com.t620.utils.MailSender;
import standin.AndroidSystem;
import standin.SimulatedReceiver;

import static org.junit.Assert.*;

/** Job 14: Settings > Version; a crash kept in its file; the logs mailed to GreenMail. */
@RunWith(RobolectricTestRunner.class)
public class LogMailTest {
    AndroidSystem sys;
    GreenMail greenMail;

    @Test
    public void versionScreenMailsTheLogAndCrashFilesAsAttachmentsOrZip() throws Exception {
        int port;
        // Opening a socket on port 0 makes the system pick a free port. The socket is closed again
        // so GreenMail can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.setUser("debug@mailhost.example", "debug@mailhost.example", "YOUR_SMTP_PASSWORD");
        greenMail.start();
        try {
            // These defaults must be set before the app starts mailing, so every send goes to the
            // local server. The port is stored as a string.
            MailSender.MailParams.defaultHost = "127.0.0.1";
            MailSender.MailParams.defaultPort = "" + port;
            sys = new AndroidSystem();
            new SimulatedReceiver().plugIn(sys.app);
            MainScreenActivity main = sys.launch(MainScreenActivity.class);
            sys.run(1500);
            main.findViewById(R.id.btnSetting).performClick();
            sys.run(200);
            sys.top.findViewById(R.id.textVVersion).performClick();
            sys.run(200);
            VersionActivity version = (VersionActivity) sys.top;
            assertEquals(version.getString(R.string.str_version_name, AppUtils.getAppVersionName()),
                    ((TextView) version.findViewById(R.id.textVVersionName)).getText().toString());

            // A crash: CrashUtils' handler writes it under the crash directory, then passes it to the
            // earlier default handler (on a device that ends the process; none here) and CrashHandler.
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            // The class name is checked by prefix, because the installed handler is a class nested
            // under CrashUtils and not CrashUtils itself.
            assertTrue(handler.getClass().getName().startsWith("com.blankj.utilcode.util.CrashUtils"));
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("test crash"));
            File[] crashes = new File(DevicePaths.getCrashDirectory()).listFiles();
            // Exactly one crash file is expected, so the directory must start empty and the
            // handler must write a single file per crash.
            assertEquals(1, crashes.length);
            assertTrue(new String(java.nio.file.Files.readAllBytes(crashes[0].toPath()), "UTF-8").contains("test crash"));

            // Attachments: every log file written by this run and the crash file.
            List<String> files = fileNames();
            // The expected names are taken from the directories at this moment. The device log's
            // first file, ending in _DeviceLog-0.txt, must already be there.
            assertTrue(files.toString(), files.contains(crashes[0].getName()) && files.contains(DevicePaths.getDeviceModelName() + "_DeviceLog-0.txt"));
            Dialog upload = send(1);
            assertFalse(upload.isShowing());
            assertEquals(version.getString(R.string.str_version_upload_success), toastText());
            MimeMultipart parts = (MimeMultipart) greenMail.getReceivedMessages()[0].getContent();
            List<String> attached = new ArrayList<>();
            // Body part 0 is the message text. Attachments start at index 1, and they are sorted
            // so they can be compared with the sorted file names.
            for (int i = 1; i < parts.getCount(); i++) {
                attached.add(parts.getBodyPart(i).getFileName());
            }
            Collections.sort(attached);
            assertEquals(files, attached);

            // Zipped: one attachment holding the same files.
            ((CheckBox) version.findViewById(R.id.checkBZipLogs)).setChecked(true);
            // The names are read again, because the log thread may have written new files since
            // the first send.
            files = fileNames();
            assertFalse(send(2).isShowing());
            MimeMessage zipped = greenMail.getReceivedMessages()[1];
            parts = (MimeMultipart) zipped.getContent();
            // Two parts are expected: the text body and a single zip. The zip is named after the
            // message subject.
            assertEquals(2, parts.getCount());
            BodyPart zip = parts.getBodyPart(1);
            assertEquals(zipped.getSubject() + ".zip", zip.getFileName());
            List<String> entries = new ArrayList<>();
            try (ZipInputStream in = new ZipInputStream(zip.getInputStream())) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    entries.add(e.getName());
                }
            }
            Collections.sort(entries);
            assertEquals(files, entries);

            // No files (the log thread held so it writes none meanwhile): nothing is sent and the
            // callback reports failure, closing the dialog.
            CountDownLatch hold = holdLogThread();
            try {
                for (File f : allFiles()) {
                    assertTrue(f.delete());
                }
                version.findViewById(R.id.textVSendLogs).performClick();
                sys.run(1500);
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                assertEquals(version.getString(R.string.str_version_upload_fail), toastText());
                // The count stays at 2, proving that the empty case sent no mail at all.
                assertEquals(2, greenMail.getReceivedMessages().length);
            } finally {
                // The thread is released in finally, so it is not left blocked if an assertion
                // above fails.
                hold.countDown();
            }
        } finally {
            // The server is stopped in finally, so its port is freed whatever the test's outcome.
            greenMail.stop();
        }
    }

    /** Taps "Send logs" and runs the app until the count-th mail arrived and the dialog closed. */
    Dialog send(int count) {
        sys.top.findViewById(R.id.textVSendLogs).performClick();
        Dialog upload = ShadowDialog.getLatestDialog();
        assertTrue(upload.isShowing());
        // The app runs in 100 ms steps, at most 100 times, which is 10 s in all. It stops once the
        // count-th message has arrived and the dialog has closed. If the loop runs out, the
        // assertion after it reports how many messages came.
        for (int i = 0; i < 100 && (greenMail.getReceivedMessages().length < count || upload.isShowing()); i++) {
            sys.run(100);
        }
        assertEquals(count, greenMail.getReceivedMessages().length);
        return upload;
    }

    /** The text of the last toast (ToastUtils puts it in its own view). */
    static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Log files come first, then crash files. Callers sort names where order matters.
     */
    static List<File> allFiles() {
        List<File> files = new ArrayList<>();
        Collections.addAll(files, new File(DevicePaths.getLogDirectory()).listFiles());
        Collections.addAll(files, new File(DevicePaths.getCrashDirectory()).listFiles());
        return files;
    }

    /**
     * The names are sorted so they can be compared directly with the sorted attachment and zip
     * entry names.
     */
    static List<String> fileNames() {
        List<String> names = new ArrayList<>();
        for (File f : allFiles()) {
            names.add(f.getName());
        }
        Collections.sort(names);
        return names;
    }

    /** Blocks DeviceLogger's thread until the latch is counted down. */
    static CountDownLatch holdLogThread() throws InterruptedException {
        final CountDownLatch hold = new CountDownLatch(1);
        final CountDownLatch held = new CountDownLatch(1);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The thread is found by name and used as a HandlerThread, so that a blocking task can
            // be posted to its looper.
            if ("DeviceLogThread".equals(t.getName())) {
                new Handler(((HandlerThread) t).getLooper()).post(() -> {
                    // held is counted down before the task blocks on hold. The wait below
                    // therefore returns only once the thread is actually parked inside this task.
                    held.countDown();
                    try {
                        hold.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                });
            }
        }
        held.await();
        return hold;
    }
}
