package com.dorrobex.rongyunui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.rongyunui.activity.ConversationTestActivity;
import com.jrmf360.rylib.WalletActivity;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));

    private List<String> run(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            out.addAll(host.run(line));
        }
        return out;
    }

    /** The texts shown on the top screen, in order. */
    private List<String> shown() {
        List<String> texts = new ArrayList<>();
        collect(host.top().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void openMyWalletShowsThePlainWalletScreen() {
        run("RongYunUI.openMyWallet {}");
        assertTrue(host.top() instanceof WalletActivity);
        run("back");
        assertTrue(host.top() instanceof EntranceActivity);
    }

    @Test
    public void overlayPermissionMissingOpensItsSettingsOnlyWhenAsked() {
        assertEquals(List.of("RongYunUI.checkDrawOverlaysPermission success {\"hasPermission\":false}"),
                run("RongYunUI.checkDrawOverlaysPermission {}"));
        assertEquals(List.of("RongYunUI.checkDrawOverlaysPermission success {\"hasPermission\":false}",
                "started android.settings.action.MANAGE_OVERLAY_PERMISSION package:com.dorrobex.rongyunui"),
                run("RongYunUI.checkDrawOverlaysPermission {\"needOpenPermissionSetting\":true}"));
    }

    @Test
    public void emptyTargetIdOrUnknownTypeOpensNothing() {
        run("RongYunUI.openConversation {\"conversationType\":\"PRIVATE\",\"targetId\":\"\"}",
                "RongYunUI.openConversation {\"conversationType\":\"FRIEND\",\"targetId\":\"u2\"}");
        assertTrue(host.top() instanceof EntranceActivity);
    }
}
