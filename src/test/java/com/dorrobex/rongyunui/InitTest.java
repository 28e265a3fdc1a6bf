/*
 * Checks that init fails with the argument error code -10002 when no appKey feature has been set
 * up.
 */
package com.dorrobex.rongyunui;

import static org.junit.Assert.assertEquals;

import com.uzmap.pkg.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;
import java.io.OutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initWithoutAppKeyAnswersArgumentError() {
        // The host prints to a discarded stream; only the returned lines are checked.
        Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));
        assertEquals(List.of("RongYunUI.init error {\"status\":\"error\"} {\"code\":-10002}"),
                host.run("RongYunUI.init {}"));
    }
}
