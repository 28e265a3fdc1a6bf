package com.uzmap.pkg.example;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part: runs a script of page calls (README, "Scripts") inside Robolectric.
 * Usage: mvn -q test-compile exec:java -Dexec.args=example/SCRIPT
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Runner {

    public static void main(String[] args) {
        // JUnitCore builds the test itself, so the script path travels as a system property.
        System.setProperty("runner.script", args[0]);
        Result result = new JUnitCore().run(Runner.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // A failing script line prints and goes on; exit 1 comes only from the test failing, e.g.
        // an unreadable script file.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        new Host(System.out).runFile(System.getProperty("runner.script"));
    }
}
