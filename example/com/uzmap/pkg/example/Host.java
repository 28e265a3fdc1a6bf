/*
 * Runs a script line by line against one Android page inside Robolectric, printing each result
 * line to the given stream and also recording it. Each line has its ${name} variables expanded and
 * is then dispatched in turn to the feature table, to a module method found by reflection, or to
 * each Commands group in registration order. The EntranceActivity and UZWebView are built on first
 * need, and modules are created on that page once and cached. After every line, settle drains the
 * main looper, launches activities the page started for a result, and finishes those marked
 * finishing, handing their result back to the activity that started them.
 */
package com.uzmap.pkg.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the host engine and Android do for a page: one EntranceActivity and UZWebView, the modules
 * created on first call, each callback printed as a line, and every activity the code starts
 * launched, with its result handed back to the activity that asked for it.
 */
public class Host {
    /** A group of script commands beside the module calls; answers false for a command it lacks. */
    public interface Commands {
        /**
         * Returns true when the command belongs to this group and was handled; Host stops at the
         * first group that returns true.
         */
        boolean run(Host host, String command, String arg) throws Exception;
    }

    /**
     * Maps the text before a command's first dot to the class loaded by name; only these prefixes
     * are routed to module calls.
     */
    private static final Map<String, String> MODULES = Map.of(
            "RongYunUI", "com.dorrobex.rongyunui.RongYunUI",
            "UzUnionPay", "com.uzmap.pkg.uzmodules.uzUnionPay.UzUnionPay",
            "ModuleZhugeio", "com.zhuge.analysis.stat.ModuleZhugeio");
    /**
     * Matches ${name}, capturing everything up to the first closing brace as the name.
     */
    private static final Pattern VAR = Pattern.compile("\\$\\{([^}]+)\\}");

    private final PrintStream out;
    /**
     * Every printed line in order; run compares its size before and after a step to return only
     * that step's lines.
     */
    private final List<String> lines = new ArrayList<>();
    /**
     * Feature name to key/value pairs, filled by feature lines and passed to the UZWebView
     * constructor when the page is first built.
     */
    private final Map<String, Map<String, String>> features = new HashMap<>();
    private final Map<String, UZModule> modules = new HashMap<>();
    private final List<Commands> commands = new ArrayList<>();
    /** Values that ${name} stands for in later lines. */
    public final Map<String, String> vars = new HashMap<>();
    /**
     * Launched activities in launch order, with the last one on top; EntranceActivity is the first
     * entry.
     */
    private final List<Launched> stack = new ArrayList<>();
    private UZWebView webView;

    /**
     * One launched activity, the entry that was on top when it started, and its request code; -1
     * means no result goes back.
     */
    private static class Launched {
        final ActivityController<? extends Activity> controller;
        final Launched starter;
        final int requestCode;

        Launched(ActivityController<? extends Activity> controller, Launched starter, int requestCode) {
            this.controller = controller;
            this.starter = starter;
            this.requestCode = requestCode;
        }
    }

    /**
     * Groups are asked in this order. Because ImServer answers false for server. commands it does
     * not know, CallServer still receives server.call and server.callEvent. Each constructor
     * resets shared static state, so a new Host starts fresh.
     */
    public Host(PrintStream out) {
        this.out = out;
        addCommands(new PayCommands());
        addCommands(new ImServer(this));
        addCommands(new CallServer());
        addCommands(new NotificationCommands());
        addCommands(new ScreenCommands());
    }

    public void runFile(String path) throws Exception {
        for (String line : Files.readAllLines(Paths.get(path))) {
            run(line);
        }
    }

    /** Runs one script line and answers the lines it printed. */
    public List<String> run(String line) {
        // Taken before anything is printed, so the returned slice also holds what settle prints
        // for this line.
        int from = lines.size();
        // Expansion happens before the comment check, so a line that expands to text starting with
        // # is also skipped.
        line = expand(line.trim());
        if (line.isEmpty() || line.startsWith("#")) {
            return new ArrayList<>();
        }
        // The command is the text up to the first space, and arg is the trimmed rest or empty. For
        // example, RongYunUI.init {"a":1} gives command RongYunUI.init and arg {"a":1}.
        int space = line.indexOf(' ');
        String command = space < 0 ? line : line.substring(0, space);
        String arg = space < 0 ? "" : line.substring(space + 1).trim();
        try {
            if (!dispatch(command, arg)) {
                print("unknown command: " + command);
            }
        } catch (Throwable t) {
            // Reflected module methods wrap their exceptions in InvocationTargetException, so the
            // cause is reported; any throwable becomes a printed line and the script goes on.
            Throwable cause = t instanceof InvocationTargetException ? t.getCause() : t;
            print(command + " threw " + cause.getClass().getName() + ": " + cause.getMessage());
        }
        // Runs even after a failure, so activities started before the throw still launch or
        // finish.
        settle();
        return new ArrayList<>(lines.subList(from, lines.size()));
    }

    private boolean dispatch(String command, String arg) throws Exception {
        if (command.equals("feature")) {
            // The form is feature NAME KEY VALUE, where VALUE may contain spaces and is empty when
            // only two words are given. Fewer than two words throw an index error, which run
            // prints.
            String[] parts = arg.split("\\s+", 3);
            features.computeIfAbsent(parts[0], k -> new HashMap<>()).put(parts[1], parts.length > 2 ? parts[2] : "");
            return true;
        }
        int dot = command.indexOf('.');
        // The check dot > 0 requires a non-empty prefix. For example, RongYunUI.init calls method
        // init on module RongYunUI.
        if (dot > 0 && MODULES.containsKey(command.substring(0, dot))) {
            call(command.substring(0, dot), command.substring(dot + 1), arg);
            return true;
        }
        for (Commands group : commands) {
            if (group.run(this, command, arg)) {
                return true;
            }
        }
        return false;
    }

    private void call(String moduleName, String method, String arg) throws Exception {
        UZModule module = module(moduleName);
        String label = moduleName + "." + method;
        // An empty arg counts as {}; any other text must be a JSON object.
        JSONObject args = new JSONObject(arg.isEmpty() ? "{}" : arg);
        // Each callback prints one line: the label, success or error, the returned value, and err
        // when it is not null. A module that answers several times prints several lines.
        UZModuleContext context = new UZModuleContext(module, args,
                (success, ret, err) -> print(label + (success ? " success " : " error ") + ret + (err == null ? "" : " " + err)));
        // The module must have a public method named jsmethod_ plus the script method that takes
        // one UZModuleContext; otherwise getMethod throws NoSuchMethodException.
        module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
    }

    /** The module of that class name, created on the page at its first use. */
    public UZModule module(String name) throws Exception {
        UZModule module = modules.get(name);
        if (module == null) {
            // The class needs a public constructor taking a UZWebView, so creating the first
            // module also builds the page.
            module = (UZModule) Class.forName(MODULES.get(name)).getConstructor(UZWebView.class).newInstance(webView());
            modules.put(name, module);
        }
        return module;
    }

    public UZWebView webView() {
        if (webView == null) {
            // setup drives the activity through create, start and resume before the web view is
            // attached to it.
            ActivityController<EntranceActivity> controller = Robolectric.buildActivity(EntranceActivity.class).setup();
            // Recorded with no starter and request code -1, so finishing it hands no result back.
            stack.add(new Launched(controller, null, -1));
            webView = new UZWebView(controller.get(), features);
        }
        return webView;
    }

    public void addCommands(Commands group) {
        commands.add(group);
    }

    public void print(String line) {
        lines.add(line);
        out.println(line);
    }

    /** The activity on top, or null before the first call. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    private String expand(String line) {
        Matcher m = VAR.matcher(line);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String value = vars.get(m.group(1));
            // Unknown names keep their ${name} text. quoteReplacement keeps any $ and \ in a value
            // literal. For example, with upload set, ${upload}?a=1 becomes that URL plus ?a=1,
            // while ${none} stays as written.
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Does what Android would after a step: runs posted work, starts and finishes activities. */
    public void settle() {
        // Allows at most 50 rounds, because each round can start or finish activities that post
        // more work. It returns at the first round with no change; a chain still changing after 50
        // rounds stops silently.
        for (int round = 0; round < 50; round++) {
            // Posted work runs first, so activities started by the last step's posted callbacks
            // are seen in this round.
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            ShadowActivity.IntentForResult next;
            // Reads only the starts recorded on the page's own activity. A failed launch is
            // printed, and the loop goes on to the next start.
            while (webView != null && (next = shadowOf(webView.getActivity()).getNextStartedActivityForResult()) != null) {
                try {
                    launch(next.intent, next.requestCode);
                } catch (Throwable t) {
                    print("launch threw " + t.getClass().getName() + ": " + t.getMessage());
                }
                changed = true;
            }
            // Walks from the top down, so removing an entry does not skip the one below it.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Launched launched = stack.get(i);
                if (launched.controller.get().isFinishing()) {
                    finish(launched);
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    private void launch(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        // An intent without a component is resolved through the package manager; if nothing
        // resolves, only its action and data are printed.
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                print("started " + intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData()));
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent = new Intent(intent).setComponent(component);
        }
        try {
            // A class that cannot be loaded here is printed as not in this app and is not
            // launched.
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            // Whatever is on top now becomes the starter that receives this activity's result.
            Launched starter = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            Launched launched = new Launched(Robolectric.buildActivity(type, intent), starter, requestCode);
            // Added before setup, so top() already returns it while it is being created.
            stack.add(launched);
            launched.controller.setup();
        } catch (ClassNotFoundException e) {
            print("started " + component.getClassName() + " (not in this app)");
        }
    }

    private void finish(Launched launched) {
        // Removed first, so the starter is back on top when it receives the result.
        stack.remove(launched);
        Activity activity = launched.controller.get();
        launched.controller.pause().stop().destroy();
        // A result goes back only when there is a starter, a non-negative request code, and the
        // starter is still on the stack. It carries the result code and intent the finished
        // activity set.
        if (launched.starter != null && launched.requestCode >= 0 && stack.contains(launched.starter)) {
            ShadowActivity shadow = shadowOf(activity);
            shadowOf(launched.starter.controller.get())
                    .callOnActivityResult(launched.requestCode, shadow.getResultCode(), shadow.getResultIntent());
        }
    }
}
