package mate.steel.com.t620;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mate.steel.com.t620.activity.MainScreenActivity;
import mate.steel.com.t620.tyre.TyreManager;
import standin.AndroidSystem;
import standin.SimulatedReceiver;

import static org.junit.Assert.*;

/** The request queue's timeout rule, through TyreManager's status query as the main screen sends it. */
@RunWith(RobolectricTestRunner.class)
public class RequestTimeoutTest {
    @Test
    public void answeredQueryGivesTrueUnansweredGivesFalse() {
        AndroidSystem android = new AndroidSystem();
        new SimulatedReceiver().plugIn(android.app);
        android.launch(MainScreenActivity.class);
        android.run(3000);

        // Answered: true, and only true (the timeout is disarmed by the answer).
        List<Boolean> answered = new ArrayList<>();
        TyreManager.getInstance().queryStatus(answered::add);
        android.run(3000);
        assertEquals(Collections.singletonList(true), answered);

        // The receiver goes quiet while the link stays open: the query times out as false.
        SimulatedReceiver.current = null;
        List<Boolean> unanswered = new ArrayList<>();
        TyreManager.getInstance().queryStatus(unanswered::add);
        android.run(5000);
        assertTrue(TyreManager.getInstance().isConnected());
        assertEquals(Collections.singletonList(false), unanswered);
    }
}
