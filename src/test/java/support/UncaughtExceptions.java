package support;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * An Android process always has the runtime's default uncaught-exception handler, which reports the crash; the test
 * JVM has none. The app's DefaultExceptionHandler hands an exception on to the handler it found and, finding none,
 * ends the process: here that ended the whole test JVM (exit code 10) when a background thread threw. Surefire
 * starts this listener first (pom.xml), so the app finds a handler that prints the exception and its thread.
 */
public class UncaughtExceptions extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught exception on thread " + thread.getName() + ":");
            e.printStackTrace();
        });
    }
}
