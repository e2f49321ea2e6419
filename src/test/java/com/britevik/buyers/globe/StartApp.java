package com.britevik.buyers.globe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import support.SignIn;

/**
 * The start command (see README): Robolectric creates the manifest's Application, then this opens the launcher
 * Activity, or the screen named by -Dscreen (an Activity class or a deep link) with -Dextras=k=v,k=v, signed in
 * first with -Dsignin=email:password, types -Dtype=view=text|view2=text into views and clicks -Dclick=view|view2
 * (a view by id name or by its text; a screen a click starts takes the next click), prints the visible
 * texts and the next Activity the screen starts, and saves the screen as target/screen.png. With the
 * replacement servers under stubs/servers, -Dapp.server=127.0.0.1 points the app at them (started here).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        List<Process> servers = startServers();
        try {
            run();
        } finally {
            for (Process p : servers) p.destroy();
        }
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        createProviders(app);
        bindServices(app);
        Intent intent = screenIntent(app);
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) throw new IllegalArgumentException("no Activity for " + intent);
        String name = info.activityInfo.name;
        intent.setClassName(app, name);
        System.out.println("Opening: " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        String signIn = System.getProperty("signin", "");
        if (!signIn.isEmpty()) {
            int colon = signIn.indexOf(':');
            SignIn.signIn(signIn.substring(0, colon), signIn.substring(colon + 1));
            System.out.println("Signed in: " + signIn.substring(0, colon));
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        for (String type : System.getProperty("type", "").split("\\|")) {
            if (type.isEmpty()) continue;
            int eq = type.indexOf('=');
            View view = find(activity, type.substring(0, eq));
            ((TextView) view).setText(type.substring(eq + 1));
            System.out.println("Typed into: " + type.substring(0, eq));
            settle();
        }
        String[] clicks = System.getProperty("click", "").split("\\|");
        for (int i = 0; i < clicks.length; i++) {
            if (clicks[i].isEmpty()) continue;
            View view = find(activity, clicks[i]);
            System.out.println("Clicked: " + clicks[i] + " (" + view.performClick() + ")");
            settle();
            Intent opened = i < clicks.length - 1 ? nextStarted(activity, app) : null;
            if (opened != null && opened.getComponent() != null) {
                // A started screen comes to the front, as on a device: the next click acts in it.
                System.out.println("Opened: " + opened.getComponent().getClassName());
                activity = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
                        .asSubclass(Activity.class), opened).setup().get();
                settle();
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Visible texts:");
        for (String text : texts(root, new ArrayList<>())) System.out.println("  " + text);
        Intent next = nextStarted(activity, app);
        System.out.println("Next Activity: " + (next == null ? "none"
                : (next.getComponent() != null ? next.getComponent().getClassName() : next.toString())));
        save(root);
    }

    /**
     * Robolectric creates a content provider only when something first asks the resolver for it: each provider the
     * manifest declares (androidx.startup's, which runs the app's initializers, among them) is created here, as
     * Android does at the process's start.
     */
    private static void createProviders(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) return;
        for (ProviderInfo provider : info.providers) {
            @SuppressWarnings("unchecked")
            Class<? extends ContentProvider> cls = (Class<? extends ContentProvider>) Class.forName(provider.name);
            Robolectric.buildContentProvider(cls).create(provider);
        }
    }

    /**
     * Robolectric creates no service for bindService: each service the manifest declares is created here and its
     * binder handed to the app's bindService calls, as Android would on the first bind.
     */
    private static void bindServices(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        if (info.services == null) return;
        for (ServiceInfo service : info.services) {
            Class<?> cls;
            try {
                cls = Class.forName(service.name);
            } catch (ClassNotFoundException notInBuild) {
                continue;
            }
            Intent intent = new Intent(app, cls);
            @SuppressWarnings("unchecked")
            IBinder binder = Robolectric.setupService((Class<? extends Service>) cls).onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), binder);
        }
    }

    private static Intent screenIntent(Application app) {
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        } else if (screen.contains(":")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(screen));
        } else {
            intent = new Intent().setClassName(app, screen);
        }
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            if (value.matches("-?\\d{1,9}")) intent.putExtra(key, Integer.parseInt(value));
            else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        return intent;
    }

    private static Intent nextStarted(Activity activity, Application app) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    /** Lets the main looper and the app's background work run for a while. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static View find(Activity activity, String ref) {
        int id = activity.getResources().getIdentifier(ref, "id", activity.getPackageName());
        View root = activity.getWindow().getDecorView();
        View view = id != 0 ? root.findViewById(id) : null;
        if (view == null) view = byText(root, ref);
        if (view == null) throw new IllegalArgumentException("no view " + ref);
        return view;
    }

    private static View byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View v = view;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v.isClickable() ? v : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) {
            CharSequence t = view instanceof EditText && ((EditText) view).length() == 0
                    ? ((EditText) view).getHint() : ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
        return out;
    }

    private static void save(View root) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen saved: " + out.getAbsolutePath());
    }

    /** Starts each replacement server under stubs/servers when -Dapp.server names this machine. */
    private static List<Process> startServers() throws Exception {
        List<Process> started = new ArrayList<>();
        String host = System.getProperty("app.server");
        File[] dirs = new File("stubs/servers").listFiles(File::isDirectory);
        if (host == null || dirs == null) return started;
        String java = System.getProperty("java.home") + "/bin/java";
        for (File dir : dirs) {
            File[] mains = dir.listFiles((d, n) -> n.endsWith(".java") && n.equals(toMainName(dir.getName())));
            if (mains == null || mains.length == 0) continue;
            ProcessBuilder pb = new ProcessBuilder(java, mains[0].getPath()).redirectErrorStream(true)
                    .redirectOutput(new File("target/" + dir.getName() + ".log"));
            started.add(pb.start());
        }
        Thread.sleep(started.isEmpty() ? 0 : 3000);
        return started;
    }

    /** stubs/servers/api-host/ApiHost.java: each server's main file is its folder's name in CamelCase. */
    private static String toMainName(String folder) {
        StringBuilder sb = new StringBuilder();
        for (String part : folder.split("-")) sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        return sb.append(".java").toString();
    }
}
