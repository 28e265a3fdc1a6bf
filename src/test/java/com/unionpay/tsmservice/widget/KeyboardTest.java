/*
 * Drives the keyboard widget through host commands and checks its callbacks. Each key press or
 * delete reports the digit count, and hiding closes the popup.
 */
package com.unionpay.tsmservice.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.uzmap.pkg.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private final Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    public void keysReportTheDigitCount() {
        assertEquals(List.of("keyboard onShow"), host.run("keyboard show"));
        // Deleting on an empty field keeps the count at 0.
        assertEquals(List.of("keyboard onEditorChanged 0"), host.run("keyboard delete"));
        host.run("keyboard key 4");
        // Two key presses give a count of 2, and one delete brings it back to 1.
        assertEquals(List.of("keyboard onEditorChanged 2"), host.run("keyboard key 2"));
        assertEquals(List.of("keyboard onEditorChanged 1"), host.run("keyboard delete"));
    }

    @Test
    public void hideDismissesThePopup() {
        host.run("keyboard show");
        assertEquals(List.of("keyboard onHide"), host.run("keyboard hide"));
        // Hiding dismisses the last popup window the app showed.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // Once hidden, key presses are refused with a message, not applied.
        assertEquals(List.of("keyboard has no key 1 (not shown)"), host.run("keyboard key 1"));
    }
}
