package com.britevik.buyers.globe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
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
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app.crash.CrashHandler;
import com.britevik.buyers.activity.push.MessageReceiver;
import com.britevik.components.manager.UserManager;
import com.google.android.material.textfield.TextInputLayout;
import com.prirator.frame.core.model.PushMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import support.SignIn;

/**
 * The start command (see README): Robolectric creates the manifest's Application, then this opens the launcher
 * Activity, or the screen named by -Dscreen (an Activity class or a deep link) with -Dextras=k=v,k=v (numbers and
 * true/false as such, "12" in quotes as text), signed in first with -Dsignin=email:password on the app's sign-in
 * screen, with -Dgrant=perm,perm granted and -Dmedia=file,file on the device, taps the notification of a
 * -Dpush=k=v,k=v message, types -Dtype=view=text|view2=text into views and clicks -Dclick=view|view2 in order (a view
 * by id name, by its text or an image's description, or a link in a text by its words, in a showing popup or dialog
 * first; an entry view=text types, view=<file the text that file holds then, and a text ending in \n then presses the keyboard's search key; key:back presses
 * the back key, in:text:view is the view of that id in the list row showing the text, hold:view holds a view 5 s (a list's row: the list's long press), swipe:view:dy (or :dx,dy) drags a finger dy px over it, wait:s lets the app run s
 * seconds, pick:file hands a file back as the system's file picker does; a screen a click starts takes the next entry,
 * a screen that finishes hands its result back to the one under it, and a last '|' opens the screen the last click
 * starts), prints the last toast, the visible texts (and a showing popup's or dialog's) and the next Activity the
 * screen starts, and saves the screen as target/screen.png; an exception that escapes the app's code on the main
 * thread goes to the app's crash handling as on a device and ends the start. With the replacement servers under stubs/servers,
 * -Dapp.server=127.0.0.1 points the app at them (started here). With -Dkeep=dir the device keeps the app's
 * preferences in dir from one start to the next (so the Application is created only once they are in place).
 */
@RunWith(StartApp.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {
    /** Robolectric's runner, with bindService creating and binding the declared service as Android does (the app binds
     * its IM service in onCreate, before the test could register a binder). */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws org.junit.runners.model.InitializationError {
            super(testClass);
            System.setProperty("robolectric.bindRealServices", "true");
        }
    }

    @Test
    public void start() throws Exception {
        List<Process> servers = startServers();
        if (!System.getProperty("keep", "").isEmpty()) keep(true);
        try {
            run();
        } catch (Throwable e) {
            if (e.getStackTrace().length > 0 && e.getStackTrace()[0].getClassName().startsWith(StartApp.class.getName())) throw e; // the start's own (no such view)
            crashed(e);
        } finally {
            for (Process p : servers) p.destroy();
            if (!System.getProperty("keep", "").isEmpty()) keep(false);
        }
    }

    /** -Dkeep=dir: the app's preferences are copied from dir into its data directory before the start, and back after. */
    private static void keep(boolean restore) throws Exception {
        java.nio.file.Path kept = java.nio.file.Paths.get(System.getProperty("keep"), "shared_prefs");
        // the data directory Robolectric gives the app, <temp>/<package>-dataDir, made here before the Application
        java.nio.file.Path prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.britevik.buyers.globe-dataDir").resolve("shared_prefs");
        if (!restore) ReflectionHelpers.callStaticMethod(Class.forName("android.app.QueuedWork"), "waitToFinish"); // apply()'s writes
        java.nio.file.Path from = restore ? kept : prefs, to = restore ? prefs : kept;
        if (!java.nio.file.Files.isDirectory(from)) return;
        java.nio.file.Files.createDirectories(to);
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.list(from)) {
            for (java.nio.file.Path file : files.toList()) java.nio.file.Files.copy(file, to.resolve(file.getFileName()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        System.out.println((restore ? "Kept preferences from " : "Preferences kept in ") + kept);
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // the device is online on Wi-Fi, as a phone with a network is (Robolectric's network has no internet capability)
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // the device has a mail app (a share by e-mail opens it)
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.ComposeActivity");
        android.content.IntentFilter mailto = new android.content.IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, mailto);
        // the manifest's install-time (normal) permissions are granted when the app is installed; Robolectric grants none
        for (String perm : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (perm.equals(android.Manifest.permission.INTERNET) || perm.equals(android.Manifest.permission.ACCESS_NETWORK_STATE)) shadowOf(app).grantPermissions(perm);
        }
        // -Dgrant=perm,perm: the permissions the user has granted (a camera screen's, say)
        if (!System.getProperty("grant", "").isEmpty()) shadowOf(app).grantPermissions(System.getProperty("grant").split(","));
        // SYSTEM_ALERT_WINDOW among them: the user has let the app display over other apps (its settings screen)
        if (System.getProperty("grant", "").contains("SYSTEM_ALERT_WINDOW")) ShadowSettings.setCanDrawOverlays(true);
        createProviders(app);
        if (!System.getProperty("media", "").isEmpty()) { // -Dmedia=file,file: the pictures on the device
            for (String file : System.getProperty("media").split(",")) MediaStoreProvider.pictures.add(new File(file).getAbsoluteFile());
            Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        }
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
        if (!signIn.isEmpty()) signIn(signIn.substring(0, signIn.indexOf(':')), signIn.substring(signIn.indexOf(':') + 1));
        // each screen's controller: the one under the front screen is paused and stopped, and restarted on the way back
        java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
        org.robolectric.android.controller.ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = started.get();
        controllers.put(activity, started);
        settle();
        if (!System.getProperty("push", "").isEmpty()) activity = push(app, activity, System.getProperty("push"));
        for (String type : System.getProperty("type", "").split("\\|")) {
            if (!type.isEmpty()) type(activity, type);
        }
        String[] clicks = System.getProperty("click", "").split("\\|", -1);
        java.util.Deque<Activity> under = new java.util.ArrayDeque<>(); // the screens under the one in front
        java.util.Deque<Intent> openedBy = new java.util.ArrayDeque<>(); // and what each opened the next one with
        Intent systemRequest = null;
        for (int i = 0; i < clicks.length; i++) {
            if (clicks[i].isEmpty()) continue;
            if (clicks[i].contains("=")) {
                type(activity, clicks[i]);
                continue;
            }
            if (clicks[i].startsWith("wait:")) { // the app runs on for that many seconds (a screen may close or open meanwhile)
                for (int s = 0; s < Integer.parseInt(clicks[i].substring(5)) * 10; s++) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    Thread.sleep(100);
                }
                System.out.println("Waited: " + clicks[i].substring(5) + " s");
            } else if (clicks[i].equals("key:home")) { // the home key: the app in the background 2 s, then opened again
                org.robolectric.android.controller.ActivityController<? extends Activity> front = controllers.get(activity);
                front.pause().stop();
                System.out.println("Pressed home");
                for (int s = 0; s < 20; s++) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    Thread.sleep(100);
                }
                front.restart().resume();
                System.out.println("Back in the app: " + activity.getClass().getName());
                settle();
                continue;
            } else if (clicks[i].startsWith("pick:")) { // the system's picker, asked for a file, hands this one back
                shadowOf(activity).receiveResult(systemRequest, Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new File(clicks[i].substring(5)).getAbsoluteFile())));
                System.out.println("Picked: " + clicks[i].substring(5));
                settle();
                continue;
            } else {
                click(activity, clicks[i]);
            }
            activity = recreated(controllers, activity);
            if (activity.isFinishing() && !under.isEmpty()) { // a screen that closes shows the one under it, with its result
                Activity closed = activity;
                activity = recreated(controllers, under.pop());
                System.out.println("Back to: " + activity.getClass().getName() + " (result " + shadowOf(closed).getResultCode() + ")");
                org.robolectric.android.controller.ActivityController<? extends Activity> shown = controllers.get(activity);
                if (shown != null) shown.restart();
                shadowOf(activity).receiveResult(openedBy.pop(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
                if (shown != null) shown.resume();
                settle();
            }
            Intent opened = i < clicks.length - 1 ? nextStarted(activity, app) : null;
            if (opened != null && opened.getComponent() == null) systemRequest = opened;
            if (opened != null && opened.getComponent() != null) {
                // A started screen comes to the front, as on a device: the next click acts in it.
                System.out.println("Opened: " + opened.getComponent().getClassName());
                under.push(activity);
                openedBy.push(opened);
                org.robolectric.android.controller.ActivityController<? extends Activity> hidden = controllers.get(activity);
                if (hidden != null) hidden.pause();
                started = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
                        .asSubclass(Activity.class), opened).setup();
                if (hidden != null) hidden.stop();
                activity = started.get();
                controllers.put(activity, started);
                settle();
            }
        }
        android.widget.Toast toast = ShadowToast.getLatestToast(); // a toast of the app's own view: its view's texts
        if (toast != null) System.out.println("Toast: " + (toast.getView() != null ? String.join(" ", texts(toast.getView(), new ArrayList<>())) : ShadowToast.getTextOfLatestToast()));
        if (activity.isFinishing()) System.out.println("Finishing: " + activity.getClass().getName());
        if (activity.isFinishing()) { // the result it hands back to the screen that opened it: its code and each extra
            System.out.println("Result code: " + shadowOf(activity).getResultCode());
            android.os.Bundle result = shadowOf(activity).getResultIntent() != null ? shadowOf(activity).getResultIntent().getExtras() : null;
            for (String key : result != null ? result.keySet() : new HashSet<String>()) System.out.println("Result " + key + ": " + result.get(key));
        }
        View root = activity.getWindow().getDecorView();
        System.out.printf("Status bar: #%08X%s%n", activity.getWindow().getStatusBarColor(),
                (root.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0 ? ", dark icons" : ", light icons");
        System.out.println("Visible texts:");
        for (String text : texts(root, new ArrayList<>())) System.out.println("  " + text);
        Dialog dialog = dialog(activity);
        if (dialog != null) {
            System.out.println("Dialog texts:");
            for (String text : texts(dialog.getWindow().getDecorView(), new ArrayList<>())) System.out.println("  " + text);
        }
        for (View popup : popups(activity)) {
            System.out.println("Popup texts:");
            for (String text : texts(popup, new ArrayList<>())) System.out.println("  " + text);
        }
        Intent next = nextStarted(activity, app);
        System.out.println("Next Activity: " + (next == null ? "none"
                : (next.getComponent() != null ? next.getComponent().getClassName() : next.toString()))
                + (next != null && next.hasExtra(Intent.EXTRA_TEXT) ? "\n  subject: " + next.getStringExtra(Intent.EXTRA_SUBJECT)
                + "\n  text: " + next.getStringExtra(Intent.EXTRA_TEXT) : ""));
        List<View> over = popups(activity); // what the device shows over the screen: the dialog, then the popups
        if (dialog != null) over.add(0, dialog.getWindow().getDecorView());
        save(root, over);
    }

    /** A screen the app recreated (Activity.recreate, as a language change does) is followed in its new instance. */
    private static Activity recreated(java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> controllers, Activity activity) {
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = controllers.get(activity);
        if (screen == null || screen.get() == activity) return activity;
        System.out.println("Recreated: " + activity.getClass().getName());
        controllers.put(screen.get(), screen);
        return screen.get();
    }

    /**
     * An exception that escaped the app's code on the main thread (Robolectric throws it out of the looper, the click or
     * the screen's start into the start): as Android's runtime does, it goes to the thread's default uncaught-exception
     * handler, the one the app installed at its start; the app's process then ends, and so does the start. On a device
     * the app's own loop (CrashHandler.runLooper, which ShadowCrashHandler leaves out here) catches it first, and the
     * looper runs on after an exception that one of the app's handlers accepts.
     */
    private static void crashed(Throwable e) {
        if (CrashHandler.INSTANCE.isHandled(e)) {
            System.out.println("Accepted by the app's crash handler (the app runs on): " + e);
            return;
        }
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        System.out.println("Crashed on the main thread: " + e + "\n  handed to " + (handler == null ? "no handler" : handler.getClass().getName()));
        if (handler != null) handler.uncaughtException(Thread.currentThread(), e);
        System.out.println("Process ended");
    }

    /**
     * Hands a push message with the given extra fields (k=v,k=v) to the app's receiver, as the push SDK does, prints
     * the notification it shows and taps it: the screens the tap starts come to the front.
     */
    private static Activity push(Application app, Activity activity, String fields) throws Exception {
        Map<String, String> extra = new HashMap<>();
        for (String pair : fields.split(",")) extra.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        PushMessage message = new PushMessage();
        message.setExtra(extra);
        new MessageReceiver().onThroughMessageReceived(app, message);
        settle();
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        if (shown.isEmpty()) {
            System.out.println("Notification: none");
            return activity;
        }
        Notification notification = shown.get(shown.size() - 1);
        System.out.println("Notification: " + shadowOf(notification).getContentTitle() + " / " + shadowOf(notification).getContentText());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        while (opened != null && opened.getComponent() != null) { // a screen that finishes at once hands on to the next
            System.out.println("Opened: " + opened.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
                    .asSubclass(Activity.class), opened).setup().get();
            settle();
            opened = activity.isFinishing() ? nextStarted(activity, app) : null;
        }
        return activity;
    }

    /** Signs in on the app's own sign-in screen (terms accepted, e-mail and password typed, Sign in tapped). */
    private static void signIn(String email, String password) throws Exception {
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName("com.britevik.buyers.activity.account.login.LoginActivity").asSubclass(Activity.class)).setup();
        Activity login = screen.get();
        settle();
        find(login, "trade_terms_layout").performClick();
        type(login, "associate_email_input=" + email);
        ((TextView) find(login, "login_input_password")).setText(password);
        find(login, "btn_login").performClick();
        SignIn.waitFor(UserManager.INSTANCE::isLoggedIn);
        settle();
        if (login.isFinishing()) screen.pause().stop().destroy(); // as a device ends a screen that finished
        System.out.println("Signed in: " + email);
    }

    /** Types text into a view (an EditText, or a TextInputLayout's), as "view=text". */
    private static void type(Activity activity, String entry) throws Exception {
        int eq = entry.indexOf('=');
        View view = find(activity, entry.substring(0, eq));
        if (view instanceof TextInputLayout) view = ((TextInputLayout) view).getEditText();
        String text = entry.substring(eq + 1);
        if (text.startsWith("<")) text = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(text.substring(1)))).trim(); // what a file holds now
        ((TextView) view).setText(text.endsWith("\\n") ? text.substring(0, text.length() - 2) : text);
        System.out.println("Typed into: " + entry.substring(0, eq));
        if (text.endsWith("\\n")) ((TextView) view).onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key
        settle();
    }

    /** Clicks a view, or the view's clickable parent that holds its listener, or a link in a text by its words. */
    private static void click(Activity activity, String ref) throws InterruptedException {
        if (ref.equals("key:back")) { // the device's back key
            activity.onBackPressed();
            System.out.println("Pressed back");
            settle();
            return;
        }
        if (ref.startsWith("hold:")) { // pressed and held 5 s
            View view = find(activity, ref.substring(5));
            View row = view; // in a list's row that holds no long press of its own, the list takes it for the row
            while (!row.isLongClickable() && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
            if (!row.isLongClickable() && row.getParent() instanceof AdapterView && ((AdapterView<?>) row.getParent()).getOnItemLongClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int at = list.getPositionForView(row);
                System.out.println("Held: " + ref.substring(5) + " ("
                        + list.getOnItemLongClickListener().onItemLongClick(list, row, at, list.getItemIdAtPosition(at)) + ")");
                settle();
                return;
            }
            long down = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
            for (int i = 0; i < 50; i++) { // 5 s on the looper's clock and the wall clock (an app may time the press by either)
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
            System.out.println("Held: " + ref.substring(5));
            settle();
            return;
        }
        if (ref.startsWith("swipe:")) { // swipe:view:dy or swipe:view:dx,dy, a finger dragged over a view (dy < 0 moves the content up, dx < 0 left)
            View view = find(activity, ref.substring(6, ref.lastIndexOf(':')));
            String[] d = ref.substring(ref.lastIndexOf(':') + 1).split(",");
            float dx = d.length > 1 ? Float.parseFloat(d[0]) : 0, dy = Float.parseFloat(d[d.length - 1]);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() * (dx > 0 ? 0.1f : dx < 0 ? 0.9f : 0.5f);
            float y = at[1] + view.getHeight() * (dy > 0 ? 0.1f : dx != 0 && dy == 0 ? 0.5f : 0.9f);
            View root = activity.getWindow().getDecorView();
            drawn(root, () -> {
                long down = SystemClock.uptimeMillis();
                root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                for (int i = 1; i <= 10; i++) {
                    ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                    root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
                }
                root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
            });
            System.out.println("Swiped: " + ref.substring(6));
            settle();
            return;
        }
        ClickableSpan[] link = new ClickableSpan[1];
        TextView linked = linkText(activity.getWindow().getDecorView(), ref, link);
        Dialog dialog = dialog(activity);
        if (linked == null && dialog != null) linked = linkText(dialog.getWindow().getDecorView(), ref, link);
        if (linked != null) {
            link[0].onClick(linked);
            System.out.println("Clicked link: " + ref);
        } else {
            View view = find(activity, ref);
            View row = view; // a text in a list's row: the row
            while (!row.isClickable() && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
            if (row.getParent() instanceof AdapterView) { // a list's row (a dialog's items): tapped as the list takes it
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int at = list.getPositionForView(row);
                System.out.println("Clicked: " + ref + " (" + list.performItemClick(row, at, list.getItemIdAtPosition(at)) + ")");
                settle();
                return;
            }
            while (!view.isClickable() && view.getParent() instanceof View && ((View) view.getParent()).getId() != android.R.id.content) {
                view = (View) view.getParent();
            }
            View clicked = view;
            drawn(activity.getWindow().getDecorView(), () -> System.out.println("Clicked: " + ref + " (" + clicked.performClick() + ")"));
        }
        settle();
    }

    /**
     * Runs an action, then draws the screen a frame each 16 ms for 1 s, as a device does: view animations (a refresh
     * spinner's, whose end starts the refresh) and scrolls that go on in computeScroll (a drawer opening) advance only
     * as the view is drawn at the frame's time, and Robolectric draws none.
     */
    private static void drawn(View root, Runnable action) {
        ShadowView.setUseRealViewAnimations(true); // the view's animations run as it is drawn, not by Robolectric's runner
        action.run();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Object window = ReflectionHelpers.getField(root, "mAttachInfo");
            if (window == null) break; // the screen has closed
            ReflectionHelpers.setField(window, "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(new Canvas(frame));
        }
        ShadowView.setUseRealViewAnimations(false);
    }

    /** The visible text holding a link whose words are the given text, and that link. */
    private static TextView linkText(View view, String words, ClickableSpan[] link) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                if (words.contentEquals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)))) {
                    link[0] = span;
                    return (TextView) view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = linkText(((ViewGroup) view).getChildAt(i), words, link);
                if (found != null) return found;
            }
        }
        return null;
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
            if (value.matches("\".*\"")) intent.putExtra(key, value.substring(1, value.length() - 1));
            else if (value.matches("-?\\d{1,9}")) intent.putExtra(key, Integer.parseInt(value));
            else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else if (value.matches("\\[.*]")) intent.putStringArrayListExtra(key, new ArrayList<>(java.util.Arrays.asList(value.substring(1, value.length() - 1).split(";"))));
            else intent.putExtra(key, value);
        }
        return intent;
    }

    private static Intent nextStarted(Activity activity, Application app) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    private static final Set<ConnectivityManager.NetworkCallback> toldOnline = new HashSet<>();

    /** Lets the main looper and the app's background work run for a while. */
    private static void settle() throws InterruptedException {
        // Android tells a newly registered network callback of the network that is up; Robolectric never does
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            if (toldOnline.add(callback)) callback.onAvailable(connectivity.getActiveNetwork());
        }
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The showing PopupWindows (tips, small menus) and float windows over the app: the window manager's panel windows of the front screen (or of no screen) and overlay windows, newest first. */
    private static List<View> popups(Activity activity) {
        List<View> out = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL && ofFront(view.getContext(), activity)
                    || ((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)) {
                out.add(0, view);
            }
        }
        return out;
    }

    /** The newest showing dialog of the front screen or of no screen (the Application's context): one of a screen under it is hidden. */
    private static Dialog dialog(Activity activity) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing() && ofFront(shown.get(i).getContext(), activity)) return shown.get(i);
        return null;
    }

    /** Whether a window of this context shows over the front screen: its context is that Activity's, or no Activity's. */
    private static boolean ofFront(android.content.Context context, Activity activity) {
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) context = ((android.content.ContextWrapper) context).getBaseContext();
        return context == activity || !(context instanceof Activity);
    }

    /** A view by id name or by its text: in a showing popup or dialog first (they are on top), then in the screen. */
    private static View find(Activity activity, String ref) {
        if (ref.startsWith("in:")) { // in:text:view, the view of that id in the list row that shows the text
            int id = activity.getResources().getIdentifier(ref.substring(ref.lastIndexOf(':') + 1), "id", activity.getPackageName());
            for (View row = find(activity, ref.substring(3, ref.lastIndexOf(':'))); row != null;
                 row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                if (id != 0 && shown(row, id) != null) return shown(row, id);
            }
            throw new IllegalArgumentException("no view " + ref);
        }
        int id = activity.getResources().getIdentifier(ref, "id", activity.getPackageName());
        Dialog dialog = dialog(activity);
        View view = null;
        List<View> roots = popups(activity);
        if (dialog != null) roots.add(dialog.getWindow().getDecorView());
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            if (view == null && id != 0) view = shown(root, id); // a list's rows may hold the id hidden before a shown one
            if (view == null && id != 0) view = root.findViewById(id);
            if (view == null) view = byText(root, ref);
        }
        if (view == null) throw new IllegalArgumentException("no view " + ref);
        return view;
    }

    private static View shown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    private static View byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || view.getContentDescription() != null && text.contentEquals(view.getContentDescription())) { // an image by its description
            View v = view;
            while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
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
        if (view instanceof android.webkit.WebView && ((android.webkit.WebView) view).getUrl() != null) { // a web page shows no text here
            out.add("[web page " + ((android.webkit.WebView) view).getUrl() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
        return out;
    }

    /** Saves the screen with the windows over it (a dialog, popups) drawn where they show. */
    private static void save(View root, List<View> over) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (View window : over) { // placed as the window manager places it: by its gravity and offsets
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            android.graphics.Rect at = new android.graphics.Rect();
            android.view.Gravity.apply(lp.gravity == 0 ? android.view.Gravity.CENTER : lp.gravity, window.getWidth(), window.getHeight(),
                    new android.graphics.Rect(0, 0, w, h), lp.x, lp.y, at);
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(android.graphics.Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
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

    /**
     * The device's media store (Robolectric has none), holding the pictures -Dmedia names, newest last: a query of the
     * images gives each one's id, path, name and time, a query of one image's Uri that one.
     */
    public static class MediaStoreProvider extends ContentProvider {
        public static final List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] asked, String selection, String[] args, String sort) {
            String[] projection = asked != null ? asked : new String[]{"_id", "_data", "_display_name", "date_added"};
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            for (int i = pictures.size(); i >= 1; i--) {
                if (uri.getLastPathSegment().matches("\\d+") && Long.parseLong(uri.getLastPathSegment()) != i) continue;
                File picture = pictures.get(i - 1);
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = projection[c].equals("_id") ? (Object) (long) i : projection[c].equals("_data") ? picture.getPath()
                            : projection[c].equals("_display_name") ? picture.getName() : projection[c].equals("date_added") ? picture.lastModified() / 1000 : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** stubs/servers/api-host/ApiHost.java: each server's main file is its folder's name in CamelCase. */
    private static String toMainName(String folder) {
        StringBuilder sb = new StringBuilder();
        for (String part : folder.split("-")) sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        return sb.append(".java").toString();
    }
}
