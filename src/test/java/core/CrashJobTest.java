package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.crash.CrashHandler;
import app.crash.DefaultExceptionHandler;
import app.crash.ExceptionHandler;
import app.crash.IllegalStateExceptionInfo;

/**
 * The handler the app installs at its start: on a worker thread an exception of a kind the app lets pass is dropped and
 * any other handed on to the handler before it; on the main thread every one is handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashJobTest {

    @Test
    public void anUncaughtExceptionIsDroppedOnlyWhenAcceptedOnAWorkerThread() throws Exception {
        DefaultExceptionHandler installed = DefaultExceptionHandler.Companion.getInstance();
        Thread.UncaughtExceptionHandler before = installed.getPreviousHandler();
        List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        installed.setPreviousHandler((thread, e) -> handedOn.add(e));
        try {
            Throwable accepted = new IllegalStateException("Fragment already added: X");
            Throwable other = new IllegalStateException("something else");
            for (Throwable e : new Throwable[]{accepted, other}) { // as the runtime hands a worker's uncaught exception on
                Thread worker = new Thread(() -> installed.uncaughtException(Thread.currentThread(), e));
                worker.start();
                worker.join();
            }
            assertEquals(List.of(other), handedOn);
            installed.uncaughtException(Thread.currentThread(), accepted); // the main thread's
            assertEquals(List.of(other, accepted), handedOn);
        } finally {
            installed.setPreviousHandler(before);
        }
    }

    @Test
    public void classifiesByExactTypeAndMessage() {
        CrashHandler.INSTANCE.addHandler(new ExceptionHandler(new IllegalStateExceptionInfo()));

        assertTrue(CrashHandler.INSTANCE.isHandled(new IllegalStateException("java.lang.IllegalStateException: Fragment already added: X")));
        assertFalse(CrashHandler.INSTANCE.isHandled(new IllegalStateException("something else")));
        assertFalse(CrashHandler.INSTANCE.isHandled(new IllegalStateException((String) null)));
        // a subclass of the listed type is not accepted
        assertFalse(CrashHandler.INSTANCE.isHandled(new java.util.concurrent.CancellationException("Fragment already added")));
        assertFalse(CrashHandler.INSTANCE.isHandled(new RuntimeException("Fragment already added")));
    }
}
