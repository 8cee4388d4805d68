/*
 * Tests RequestManager's restart and removal using fake requests that record begin and clear
 * calls. Restarting begins only requests that are neither complete nor cleared. While paused, a
 * restart instead clears such requests and puts them in the pending set.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import request.TrackedRequest;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    /**
     * begin counts its calls and resets cleared, as a real restart would. clear only sets the
     * flag, so the tests can see which calls the manager made.
     */
    static final class FakeRequest implements TrackedRequest {
        boolean complete, cleared;
        int begun;

        @Override
        public void begin() {
            begun++;
            cleared = false;
        }

        @Override
        public void clear() {
            cleared = true;
        }

        @Override
        public boolean isComplete() {
            return complete;
        }

        @Override
        public boolean isCleared() {
            return cleared;
        }
    }

    @Test
    public void restartBeginsRunningRequestsOrQueuesThemWhilePaused() {
        RequestManager manager = new RequestManager();
        FakeRequest running = new FakeRequest();
        FakeRequest done = new FakeRequest();
        FakeRequest cleared = new FakeRequest();
        done.complete = true;
        cleared.cleared = true;
        manager.requests.add(running);
        manager.requests.add(done);
        manager.requests.add(cleared);

        // Only the running request is begun; the complete one and the cleared one are skipped.
        manager.restartRequests();
        assertEquals(1, running.begun);
        assertEquals(0, done.begun);
        assertEquals(0, cleared.begun);

        manager.paused = true;
        manager.restartRequests();
        // While paused, the begin count stays at 1: the request is cleared and queued as pending,
        // not restarted.
        assertEquals(1, running.begun);
        assertTrue(running.cleared);
        // The raw Set cast is used only to test membership in pending.
        assertTrue(((Set) manager.pending).contains(running));

        assertTrue(manager.removeRequest(running));
        assertFalse(((Set) manager.pending).contains(running));
        // Removal returns false for a request the manager never tracked.
        assertFalse(manager.removeRequest(new FakeRequest()));
    }

    @Test
    public void singletonQueuesWhilePausedAndRemovesRequests() {
        // The same paused-queue behaviour is checked on the instance obtained from getInstance.
        RequestManager manager = RequestManager.getInstance(RuntimeEnvironment.getApplication());
        FakeRequest request = new FakeRequest();
        manager.requests.add(request);
        manager.paused = true;
        manager.restartRequests();
        assertTrue(((Set) manager.pending).contains(request));

        // The flag is reset first so the next assertions prove that removeRequest itself called
        // clear.
        request.cleared = false;
        assertTrue(manager.removeRequest(request));
        assertTrue(request.cleared);
    }
}
