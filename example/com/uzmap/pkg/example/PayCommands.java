/*
 * Provides two commands. upload-server runs a local HTTP server and puts its /upload URL in
 * ${upload}; keyboard drives one keyboard widget built on the top activity. Each request the
 * server gets is printed with its path and body. Key presses look up the key by its label in the
 * latest popup window and click it. The constructor resets the payment helper and the analytics
 * SDK.
 */
package com.uzmap.pkg.example;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.sun.net.httpserver.HttpServer;
import com.unionpay.UPPayAssistEx;
import com.unionpay.tsmservice.widget.UPSaftyKeyboard;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * upload-server start|stop: a local analytics server; ${upload} is its upload URL, other paths
 * answer 404. keyboard show|hide|key N|delete: the keyboard widget on the top activity.
 */
public class PayCommands implements Host.Commands {
    /**
     * Null while no server runs.
     */
    private HttpServer server;
    /**
     * Built on the first keyboard command and kept afterwards, so it stays bound to the activity
     * that was on top then.
     */
    private UPSaftyKeyboard keyboard;

    PayCommands() {
        UPPayAssistEx.reset();
        ZhugeSDK.reset();
    }

    @Override
    public boolean run(Host host, String command, String arg) throws Exception {
        if (command.equals("upload-server")) {
            // Any running server is stopped first, so start gets a fresh port and any other
            // argument just stops it.
            if (server != null) {
                server.stop(0);
                server = null;
            }
            if (arg.equals("start")) {
                // Port 0 takes any free port; the actual port is read back after start.
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", exchange -> {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    boolean ok = exchange.getRequestURI().getPath().equals("/upload");
                    host.print("upload-server " + (ok ? "got " : "404 ") + exchange.getRequestURI().getPath() + " " + body);
                    // -1 sends no response body. Paths other than /upload get 404 but are still
                    // printed with their body.
                    exchange.sendResponseHeaders(ok ? 200 : 404, -1);
                    exchange.close();
                });
                server.start();
                host.vars.put("upload", "http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
            }
            return true;
        }
        if (!command.equals("keyboard")) {
            return false;
        }
        if (keyboard == null) {
            // Builds the page first, so top() has an activity to host the keyboard.
            host.webView();
            keyboard = new UPSaftyKeyboard(host.top());
            keyboard.setOnShowListener(() -> host.print("keyboard onShow"));
            keyboard.setOnHideListener(() -> host.print("keyboard onHide"));
            keyboard.setOnEditorListener(n -> host.print("keyboard onEditorChanged " + n));
        }
        if (arg.equals("show")) {
            keyboard.show();
        } else if (arg.equals("hide")) {
            keyboard.hide();
        } else {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // delete looks for DEL, key 5 looks for 5, and any other arg is used as the label as
            // it stands.
            String label = arg.equals("delete") ? "DEL" : arg.replaceFirst("^key\\s+", "");
            ArrayList<View> keys = new ArrayList<>();
            if (popup != null && popup.isShowing()) {
                // findViewsWithText also matches contained text regardless of case, so the filter
                // below keeps only a Button whose text equals the label exactly.
                popup.getContentView().findViewsWithText(keys, label, View.FIND_VIEWS_WITH_TEXT);
            }
            View key = keys.stream().filter(v -> ((Button) v).getText().toString().equals(label)).findFirst().orElse(null);
            if (key == null) {
                // Adds (not shown) when no popup is currently showing.
                host.print("keyboard has no key " + label + (popup != null && popup.isShowing() ? "" : " (not shown)"));
            } else {
                key.performClick();
            }
        }
        return true;
    }
}
