/*
 * Starts the app the way Android starts it, with the receiver plugged in and a local update
 * server, on a 960x540 dp landscape screen. After running for the time set in the run.millis
 * property, it prints the front screen's name, every visible text under its view ID path, and
 * whether an update was offered. It then draws the screen into target/main-screen.png.
 */
package mate.steel.com.t620;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import mate.steel.com.t620.activity.MainScreenActivity;
import mate.steel.com.t620.settings.AppSettings;
import mate.steel.com.t620.utils.ApiConfig;
import standin.AndroidSystem;
import standin.SimulatedReceiver;
import standin.UpdateServer;

/** The README's start command: the app started as Android starts it, with the receiver plugged in and the update server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        UpdateServer server = new UpdateServer();
        // The base URL is pointed at the local server before the app starts, so its update check
        // goes there.
        ApiConfig.formalBaseUrl = server.baseUrl;
        AndroidSystem android = new AndroidSystem();
        new SimulatedReceiver().plugIn(android.app);
        android.launch(MainScreenActivity.class);
        // Long.getLong reads the run.millis system property and falls back to 5000 ms when it is
        // not set.
        android.run(Long.getLong("run.millis", 5000));
        View root = android.top.getWindow().getDecorView();
        System.out.println("Screen: " + android.top.getClass().getSimpleName());
        print(root.findViewById(Window.ID_ANDROID_CONTENT), "");
        // A null result from updateDialog means no update dialog is shown. Otherwise the offered
        // version is read from the saved app info.
        System.out.println("Update check: " + (AppUpdateTest.updateDialog() == null ? "no update offered"
                : "version " + AppSettings.getAppBaseInfo().getAppversionAndroid() + " offered in the update dialog"));
        server.stop();
        // The bitmap takes the decor view's laid-out size, so the whole window is drawn, including
        // any dialog-free content.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }

    /** Prints each shown text under the names of the views that hold it, e.g. tyreLF/tvAirValue. */
    static void print(View view, String path) {
        // An invisible or gone view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only IDs from the app's own package add a name to the path. Framework IDs, such as the
        // content frame, are left out. A pressure text is therefore printed as a path ending in
        // /tyreLF/tvAirValue.
        if (view.getId() > 0 && view.getResources().getResourcePackageName(view.getId()).equals(view.getContext().getPackageName())) {
            path = path + "/" + view.getResources().getResourceEntryName(view.getId());
        }
        // Empty texts are skipped, so only text a user can read is printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + path + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), path);
            }
        }
    }
}
