package core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.crash.CrashHandler;
import app.crash.ExceptionHandler;
import app.crash.IllegalStateExceptionInfo;

/** An uncaught exception is accepted only when its exact type and one of its known messages match. */
@RunWith(RobolectricTestRunner.class)
public class CrashJobTest {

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
