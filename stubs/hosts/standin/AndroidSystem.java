package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for what Android itself does around the app, which Robolectric leaves to its caller:
 * it starts the services and activities the app asks for, returns to the activity below (with its
 * result, if it asked for one) when the top one finishes, and runs the main looper in step with
 * real time so that the app's background threads (the USB read loop) and its handlers meet.
 */
public class AndroidSystem {
    public final Application app = RuntimeEnvironment.getApplication();
    public final Map<String, Service> services = new HashMap<>();
    public Activity top;
    private ActivityController<? extends Activity> topController;

    public AndroidSystem() {
        // Robolectric reports a disk without free space; Android reports the real disk's.
        File root = new File("/");
        ShadowStatFs.registerStats(root, blocks(root.getTotalSpace()), blocks(root.getFreeSpace()), blocks(root.getUsableSpace()));
    }

    private static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
    }

    /** The activities below the top one, and the request code each activity was started with. */
    private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
    private final Map<ActivityController<? extends Activity>, Integer> requestCodes = new HashMap<>();

    /** Starts the launcher activity as the home screen does. */
    public <T extends Activity> T launch(Class<T> launcher) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, launcher.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        run(200);
        return launcher.cast(top);
    }

    /** Runs the main looper for about the given time, starting what the app asked to start. */
    public void run(long millis) {
        ShadowApplication shadowApp = shadowOf(app);
        for (long t = 0; t < millis; t += 20) {
            Intent service;
            while ((service = shadowApp.getNextStartedService()) != null) {
                ComponentName name = service.getComponent();
                if (!services.containsKey(name.getClassName())) {
                    try {
                        Class<? extends Service> type = Class.forName(name.getClassName()).asSubclass(Service.class);
                        services.put(name.getClassName(), Robolectric.buildService(type, service).create().startCommand(0, 0).get());
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                ShadowActivity.IntentForResult forResult = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
                startActivity(next);
                requestCodes.put(topController, forResult == null ? -1 : forResult.requestCode);
            }
            if (top != null && top.isFinishing() && !below.isEmpty()) {
                back();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (topController != null) {
                top = topController.get();
            }
        }
    }

    public void startActivity(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (top != null && type == top.getClass() && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && !top.isFinishing()) {
                topController.newIntent(intent).resume();
                return;
            }
            if (top != null && !top.isFinishing()) {
                topController.pause().stop();
                below.push(topController);
            }
            topController = Robolectric.buildActivity(type, intent).setup();
            top = topController.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The finished top activity goes; the one below comes back and gets its result, if it asked for one. */
    private void back() {
        Activity done = top;
        int requestCode = requestCodes.getOrDefault(topController.pause().stop().destroy(), -1);
        topController = below.pop().restart();
        top = topController.get();
        if (requestCode >= 0) {
            shadowOf(top).callOnActivityResult(requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        topController.resume();
    }
}
