/*
 * Harness for the run programs and some tests. start walks the app from an entry activity. follow
 * chains started intents into newly built activities, detouring through browse for browser
 * intents. show and printTexts dump what is on top, click finds a view by its text, and save
 * renders a window to PNG. Robolectric does not switch screens on its own, so callers must call
 * follow after any action that may start another screen, and show after that, so the printed and
 * saved window belongs to the current activity.
 */
package com.ixsavel.looking.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixsavel.looking.Looping;
import com.ixsavel.looking.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;

import server.pocket.PocketApiServer;
import server.twitter.TwitterApiServer;

/**
 * Starts the app as the launcher would (the Application from the manifest, then LaunchActivity),
 * follows each screen it hands over to, prints the texts on screen and saves target/screen.png.
 * The system property looking.steps lists taps to make, such as "click:Sign in with Twitter" or
 * "menu:Log out"; twitter.signin.user starts the Twitter API stand-in; looking.start names another
 * activity to start with. Run by the README's start command; the test
 * run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLooking {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The Twitter test server is started only when a sign-in user is given and no API URL is
        // set, so an explicit URL wins. The Pocket server is started whenever pocket.api.url is
        // unset.
        if (System.getProperty("twitter.signin.user") != null && System.getProperty("twitter.api.url") == null) {
            System.setProperty("twitter.api.url", new TwitterApiServer().url());
        }
        if (System.getProperty("pocket.api.url") == null) {
            System.setProperty("pocket.api.url", new PocketApiServer().url());
        }
        // A MAIN/LAUNCHER intent, as the home screen would send, is handed to whichever start
        // activity is built.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(
                System.getProperty("looking.start", LaunchActivity.class.getName()));
        Activity activity = follow(Robolectric.buildActivity(start, launcher).setup().get());
        View window = show(activity);
        // An unset looking.steps splits into one empty string, which matches neither prefix and is
        // skipped, as are unknown steps. The label is the text after the first colon, so "menu:Log
        // out" looks for "Log out".
        for (String step : System.getProperty("looking.steps", "").split(",")) {
            if (step.startsWith("click:") || step.startsWith("menu:")) {
                System.out.println("> " + step);
                String text = step.substring(step.indexOf(':') + 1);
                if (step.startsWith("menu:")) {
                    // Every menu item whose title equals the label is clicked, not just the first.
                    Menu menu = shadowOf(activity).getOptionsMenu();
                    for (int i = 0; i < menu.size(); i++) {
                        if (text.contentEquals(menu.getItem(i).getTitle())) {
                            shadowOf(activity).clickMenuItem(menu.getItem(i).getItemId());
                        }
                    }
                } else {
                    click(window, text);
                }
                // This waits up to 2000 ms or until the activity finishes. The code then follows
                // any started screen and re-reads the top window, which may be a dialog.
                Looping.within(2000, activity::isFinishing);
                activity = follow(activity);
                window = show(activity);
            }
        }
        save(window, "target/screen.png");
    }

    /** Prints the activity's texts, or those of its dialog, and returns the window shown on top. */
    static View show(Activity activity) {
        // The latest dialog is used only while it is still showing; a dismissed one falls back to
        // the activity's decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog != null && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName() + (window == activity.getWindow().getDecorView() ? "" : " (dialog)"));
        printTexts(window);
        return window;
    }

    /** Taps the view that shows the text, as a finger would: its list row or clickable parent. */
    public static boolean click(View view, String text) {
        // Text must match exactly, and the first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // The walk goes up from the matching text view. The nearest ancestor that is a row of
            // an AdapterView gets an item click at its position; failing that, the nearest
            // clickable ancestor is clicked. If neither exists, the search goes on among the
            // remaining views.
            for (View target = view; target != null; target = target.getParent() instanceof View ? (View) target.getParent() : null) {
                if (target.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) target.getParent();
                    int position = list.getPositionForView(target);
                    return list.performItemClick(target, position, list.getItemIdAtPosition(position));
                }
                if (target.isClickable()) {
                    return target.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Plays the browser: loads the page (Pocket's at pocket.api.url) and returns where it
     * redirects to.
     */
    public static Uri browse(Uri page) throws IOException {
        String pocket = System.getProperty("pocket.api.url");
        // Only pages on Pocket's host are rewritten onto pocket.api.url, keeping the encoded path
        // and query. For example, a path /auth/authorize with query request_token=t becomes
        // pocket.api.url followed by /auth/authorize?request_token=t. Other pages are loaded as
        // they are.
        String url = pocket != null && "getpocket.com".equals(page.getHost())
                ? pocket + page.getEncodedPath() + "?" + page.getEncodedQuery() : page.toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the Location header, which is the app's callback, is
        // returned instead of fetched. The request itself is sent by getResponseCode.
        connection.setInstanceFollowRedirects(false);
        System.out.println("Browser: " + page + " -> HTTP " + connection.getResponseCode());
        return Uri.parse(connection.getHeaderField("Location"));
    }

    /** The activity that the last started one hands over to, started from its intent. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity activity) throws Exception {
        // Pending main-looper work runs first, so a start made in a posted task is recorded before
        // the next started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An implicit VIEW intent with no component means opening a browser. The page is loaded,
        // and its redirect target is delivered back to the same activity through onNewIntent, as a
        // return from the browser to the callback would be.
        if (next != null && Intent.ACTION_VIEW.equals(next.getAction()) && next.getComponent() == null) {
            Intent redirect = new Intent(Intent.ACTION_VIEW, browse(next.getData()));
            System.out.println(activity.getClass().getSimpleName() + " <- " + redirect.getData());
            // onNewIntent is protected on Activity, so it is reached by reflection with
            // setAccessible.
            Method onNewIntent = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
            onNewIntent.setAccessible(true);
            onNewIntent.invoke(activity, redirect);
            // This gives the activity the full 2000 ms to act on the callback before its next
            // started intent is read.
            Looping.within(2000, () -> false);
            next = shadowOf(activity).getNextStartedActivity();
        }
        // Each explicit intent becomes a new activity built from that intent, and the loop
        // continues while the newest activity starts another. An intent with no component ends the
        // chain, and the current activity is returned.
        while (next != null && next.getComponent() != null) {
            System.out.println(activity.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /**
     * Prints the non-empty texts under a view, depth first.
     */
    static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Lays the window out at a fixed 480 by 800 pixels, whatever its own size, draws it into an
     * ARGB bitmap and writes it as PNG, a lossless format that ignores the quality value 100. The
     * target directory must already exist, because FileOutputStream does not create it.
     */
    static void save(View window, String file) throws Exception {
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
