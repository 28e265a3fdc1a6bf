package com.dorrobex.rongyunui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.uzmap.pkg.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    private final Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    public void sendNotificationPostsAppLabelAndOpensEntrance() {
        host.run("RongYunUI.sendNotification {}");
        host.run("RongYunUI.sendNotification {}");
        assertEquals(List.of("notification 1073741824 null | RongYunUI | You have a new message",
                "notification 1073741825 null | RongYunUI | You have a new message"), host.run("notifications"));
        Object page = host.top();
        host.run("tap-notification");
        assertNotSame(page, host.top());
        assertEquals(1, host.run("notifications").size());
    }
}
