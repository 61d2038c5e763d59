/*
 * Robolectric tests that start MainActivity and follow each route a user takes from it, asserting
 * on the texts shown, the intents started and the preferences written. The static helpers walk the
 * view tree under the content root in pre-order, so the first text found is the topmost one in the
 * layout; QuizTest reuses them. Robolectric only records a started intent, so clickAndFollow or
 * the test itself reads that intent back and builds the target activity from it. The zoom test
 * feeds synthetic two-finger gestures from pinch and event and reads the resulting scale from the
 * image matrix.
 */
package com.wellaro.tesla;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen and what a user reaches from it: language, menus, image zoom, about, premium
 * and the banner.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Pre-order walk: the view itself first, then each child's whole subtree in child order, so a
     * leaf gives a one-element list.
     */
    static List<View> views(View root) {
        List<View> out = new ArrayList<View>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /**
     * Collects every TextView subclass too, such as buttons and the AdView, whose text is "Ad";
     * the search starts at android.R.id.content, so views outside the content frame are never
     * seen.
     */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<String>();
        for (View v : views(activity.findViewById(android.R.id.content))) {
            if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /**
     * Exact match on the whole text, returning the first hit in pre-order; throwing with a message
     * instead of returning null makes the failure name the missing text.
     */
    static View withText(Activity activity, String text) {
        for (View v : views(activity.findViewById(android.R.id.content))) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        }
        throw new AssertionError("no view shows " + text);
    }

    /**
     * isInstance also matches subclasses, so asking for ImageView returns whichever ImageView
     * subclass comes first in the walk.
     */
    static <T extends View> T first(Activity activity, Class<T> type) {
        for (View v : views(activity.findViewById(android.R.id.content))) {
            if (type.isInstance(v)) return type.cast(v);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Clicks the view and starts, as Android would, the activity that the click asked for. */
    static <T extends Activity> T clickAndFollow(Activity from, View view, Class<T> expected) {
        // performClick is true only when a click listener ran, so this also fails for a view that
        // ignores clicks.
        assertTrue(view.performClick());
        // This takes the recorded intent off the queue; a click that started nothing leaves null
        // here and fails on the next line.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Built from the same intent so the new screen sees its extras; setup runs create, start
        // and resume and makes it visible.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsHeaderMenuButtonsQuizSelfTestPremiumAndBanner() {
        MainActivity main = home();
        List<String> texts = texts(main);
        // Index 0 is the topmost text in layout order, the header.
        assertEquals("Electric Formulas", texts.get(0));
        assertTrue(texts.contains("Calculate any variable of the basic formulas of electricity."));
        assertNotNull(first(main, ImageView.class).getDrawable());
        assertTrue(texts.containsAll(List.of("SelfTest", "Quiz", "DC circuits", "AC circuits", "Get the premium version")));
        // One button per menu: formulas are reached through the menus.
        assertFalse(texts.contains("Ohm's law"));
        assertEquals("Ad", first(main, AdView.class).getText().toString());
    }

    @Test
    public void pickingSpanishStoresItAndRestartsIntoTheSpanishSkeleton() {
        // Restored in finally so that a language switch that changes the JVM default cannot leak
        // into later tests, even when an assertion here fails.
        Locale before = Locale.getDefault();
        try {
            MainActivity main = home();
            // Calls the activity's options-item handler as if the settings entry were tapped; the
            // latest dialog is then the one that handler showed.
            shadowOf(main).clickMenuItem(R.id.action_settings);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView list = (ListView) dialog.findViewById(R.id.listas);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("English (en)", list.getAdapter().getItem(0));
            assertEquals("Spanish (es)", list.getAdapter().getItem(1));

            // Position 1 is Spanish, as the adapter check above confirms.
            shadowOf(list).performItemClick(1);
            // The default "1" is only what getString gives when the key was never written, so this
            // fails if the choice was not stored.
            assertEquals("es", main.getSharedPreferences("diablo", 0).getString("applanguage", "1"));
            assertTrue(main.isFinishing());
            // Building from the replacement intent stands in for the relaunch, which must now show
            // the Spanish texts.
            Intent restart = shadowOf(main).getNextStartedActivity();
            MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
            assertEquals("Formulas Electricas", texts(again).get(0));
            assertTrue(texts(again).contains("Circuitos de corriente alterna"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void menuButtonListsItsFormulasAndAFormulaButtonOpensIt() {
        MainActivity main = home();
        MenuActivity menu = clickAndFollow(main, withText(main, "DC circuits"), MenuActivity.class);
        List<String> texts = texts(menu);
        assertTrue(texts.containsAll(List.of("DC circuits", "Ohm's law", "Electric power", "Resistors in parallel")));
        assertFalse(texts.contains("LC resonance"));
        assertEquals("Ad", first(menu, AdView.class).getText().toString());

        assertTrue(withText(menu, "Ohm's law").performClick());
        Intent formula = shadowOf(menu).getNextStartedActivity();
        assertEquals(MasterFormula.class.getName(), formula.getComponent().getClassName());
        // The menu hands the formula screen its id, name, image file and description as string
        // extras; the formula screen itself is not built.
        assertEquals("100", formula.getStringExtra("id"));
        assertEquals("Ohm's law", formula.getStringExtra("nombre"));
        assertEquals("ohm.png", formula.getStringExtra("image"));
        assertTrue(formula.getStringExtra("description").startsWith("The voltage across"));
    }

    @Test
    public void tappingTheHeaderImageOpensItZoomableUpToFourTimes() {
        MainActivity main = home();
        MultiTouchActivity zoom = clickAndFollow(main, first(main, ImageView.class), MultiTouchActivity.class);
        assertEquals("tesla.png", zoom.getIntent().getStringExtra("imagezoom"));
        TouchImageView image = first(zoom, TouchImageView.class);
        assertNotNull(image.getDrawable());

        // Fixed 480x800 bounds make the fitted scale a known value; pinch centres its fingers on
        // this box at (240, 400).
        image.layout(0, 0, 480, 800);
        float fitted = scale(image);
        assertEquals(5f, fitted, 0.01f);
        // Spreading the fingers tenfold, 200 to 2000 px, must stop at four times the fitted scale,
        // 5 x 4 = 20; pinching back must stop at the fitted 5, not below.
        pinch(image, 200, 2000);
        assertEquals(4 * fitted, scale(image), 0.01f);
        pinch(image, 2000, 200);
        assertEquals(fitted, scale(image), 0.01f);
    }

    static float scale(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // Reads only the X scale; the test takes the zoom to be uniform.
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers on a horizontal line, moved from the given distance apart to the other. */
    static void pinch(View view, float from, float to) {
        // The first finger goes down alone, the second joins, ten moves 20 ms apart interpolate
        // the distance linearly (200 to 2000 gives 380, 560, ... 2000), then the second finger
        // lifts.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240 - from / 2, 400, 0));
        // Pointer index 1 is packed into the action's index bits, marking the second finger as the
        // one going down.
        view.onTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, from));
        for (int step = 1; step <= 10; step++) {
            view.onTouchEvent(event(t + 20 * step, MotionEvent.ACTION_MOVE, props, from + (to - from) * step / 10));
        }
        view.onTouchEvent(event(t + 220, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, to));
    }

    static MotionEvent event(long time, int action, MotionEvent.PointerProperties[] props, float distance) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            // Fingers sit symmetric about x = 240 at y = 400, so distance 200 puts them at 140 and
            // 340, matching the single-finger down event.
            coords[i].x = 240 + (i == 0 ? -distance / 2 : distance / 2);
            coords[i].y = 400;
        }
        return MotionEvent.obtain(time, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aboutOpensFromTheHomeMenu() {
        MainActivity main = home();
        shadowOf(main).clickMenuItem(R.id.action_about);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(WellaRo.class.getName(), about.getComponent().getClassName());
        WellaRo screen = Robolectric.buildActivity(WellaRo.class, about).setup().get();
        assertTrue(texts(screen).contains("ElectricFormulas"));
    }

    @Test
    public void premiumOpensTheMarketLinkOrElseTheWebLink() {
        MainActivity main = home();
        View premium = withText(main, "Get the premium version");
        // Without activity checking, Robolectric records the intent whether or not anything can
        // open it, so the market link is what the first click starts.
        premium.performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse(main.getString(R.string.link_diabloapp)), market.getData());

        // With no market app, only a browser takes the web link.
        shadowOf(main.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(main.getString(R.string.link_diabloapp2)));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        premium.performClick();
        // Only the data URI of the fallback intent is compared.
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }
}
