package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * A plain main for manual runs (the README's start command): Robolectric has no public API to start its sandbox
 * outside a JUnit runner, so this runs one JUnit method, LaunchHarness.launch, through JUnitCore.
 */
public final class ManualLaunch {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Request.method(LaunchHarness.class, "launch"));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
