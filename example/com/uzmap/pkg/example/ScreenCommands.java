/*
 * Acts on the top activity's window as a user would. screen draws the decor view into a PNG, click
 * clicks the nearest clickable ancestor of a visible view whose text or content description equals
 * the argument, input types into the first visible EditText, and back presses back. The
 * constructor clears the chat module's static config, listeners, titles and group list, so a new
 * Host starts with none of them. Each command reads Host.top() when it runs, so it acts on
 * whatever screen settle left on top.
 */
package com.uzmap.pkg.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrobex.rongyunui.RongYunUI;
import com.dorrobex.rongyunui.TitleConfig;
import com.dorrobex.rongyunui.listener.MyConfig;
import com.dorrobex.rongyunui.utils.Config;
import com.dorrobex.rongyunui.utils.GroupUtils;

import io.rong.imkit.mention.RongMentionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Predicate;

/** Screen commands: screen FILE.png, click TEXT, input TEXT, back (README, "Scripts"). */
public class ScreenCommands implements Host.Commands {

    /** A fresh process for the chat screens. */
    public ScreenCommands() {
        RongMentionManager.getInstance().setMentionedInputListener(null);
        RongYunUI.mConverActivity = null;
        Config.isOpenConversation = false;
        Config.convsersationListNavifationBarJson = null;
        Config.backUZModuleContext = null;
        MyConfig.statusBarAppearance = MyConfig.typingStatus = false;
        MyConfig.moduleContext = null;
        TitleConfig.TITLE = null;
        TitleConfig.getInstace().setTitleMap(new HashMap<>());
        GroupUtils.getInstance().setGroupList(new ArrayList<>());
    }

    @Override
    public boolean run(Host host, String command, String arg) throws Exception {
        // Before the page exists, top and root are null. screen and back then throw, and so does
        // input unless arg is empty; click just reports that nothing matched.
        Activity top = host.top();
        View root = top == null ? null : top.getWindow().getDecorView();
        switch (command) {
            case "screen":
                // A bare file name goes under target/; any path containing / is used as written.
                File file = new File(arg.contains("/") ? arg : "target/" + arg);
                // The bitmap takes the decor view's laid-out size; a zero width or height makes
                // createBitmap throw.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                file.getAbsoluteFile().getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                host.print("screen " + top.getClass().getSimpleName() + " " + file);
                return true;
            case "click":
                // A view matches when it or an ancestor has a click listener and its text equals
                // arg. Views that are not TextViews match on their content description turned into
                // a string.
                View view = clickable(find(root, v -> clickable(v) != null && arg.contentEquals(v instanceof TextView
                        ? ((TextView) v).getText() : String.valueOf(v.getContentDescription()))));
                if (view == null) {
                    host.print("click: nothing shows " + arg);
                } else {
                    view.performClick();
                }
                return true;
            case "input":
                EditText input = (EditText) find(root, v -> v instanceof EditText);
                // Appending one character at a time makes text watchers fire once per character.
                for (char c : arg.toCharArray()) {
                    input.append(String.valueOf(c));
                }
                return true;
            case "back":
                // An activity that finishes here is removed later by settle, which returns its
                // result to the starter.
                top.onBackPressed();
                return true;
            default:
                return false;
        }
    }

    /** The view or its nearest parent with a click listener, else null. */
    private static View clickable(View view) {
        // Climbs through the parents until one has a click listener, and stops with null when the
        // parent is not a View, such as at the window root.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** The first shown view that test accepts, depth first. */
    private static View find(View view, Predicate<View> test) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        // Children are searched in index order, each subtree fully before the next, so the first
        // match in that order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
