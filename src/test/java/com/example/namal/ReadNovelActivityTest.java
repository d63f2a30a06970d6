/*
 * Robolectric tests drive ReadNovelActivity from the package's launcher intent and check its views
 * after each step. Every test calls launch. It sets up a fresh activity and waits until the page
 * counter shows the expected "current / total" text, because the 8-page novel loads off the main
 * thread. Clicks then run 500 ms of looper time. The counter shows pages 1-based, but the
 * "NovelApp" preferences store them 0-based under "page_number". Ad behaviour is checked only by
 * counting log lines.
 */
package com.example.namal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class ReadNovelActivityTest {
    private static final String TAG = "ReadNovelActivity";
    /**
     * Each launch call replaces this activity, and every helper reads views from the latest one,
     * so a test can relaunch part-way through.
     */
    private ReadNovelActivity activity;

    /**
     * setup() drives the activity through create, start and resume. The wait afterwards makes the
     * test fail unless the counter reaches the given text.
     */
    private void launch(Intent intent, String counter) {
        activity = Robolectric.buildActivity(ReadNovelActivity.class, intent).setup().get();
        waitFor(counter);
    }

    private Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.example.namal");
    }

    /**
     * The asserted text has the form "current / total", with current starting at 1.
     */
    private TextView counter() {
        return activity.findViewById(R.id.pageNumberTextView);
    }

    private PDFView pdfView() {
        return activity.findViewById(R.id.pdfview);
    }

    /**
     * Each round advances 50 ms of main-looper time and parks 10 ms of real time, for at most 10
     * s. The final assert then reports the actual counter text if the deadline passed.
     */
    private void waitFor(String counter) {
        // the PDF loads on a background thread, so wait in real time too
        for (long end = System.nanoTime() + 10_000_000_000L; !counter.contentEquals(counter().getText()) && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(10_000_000L);
        }
        assertEquals(counter, counter().getText().toString());
    }

    /**
     * The 500 ms of looper time lets posted work run. Work on other threads is not awaited, so
     * callers follow with waitFor where the page must settle.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Passing true as the second argument submits the query at once, which fires the SearchView's
     * submit listener.
     */
    private void submit(String query) {
        ((SearchView) activity.findViewById(R.id.gotoPage)).setQuery(query, true);
    }

    /**
     * commit() writes synchronously, so the value is in place before the next launch reads it. The
     * page is 0-based, so 7 opens at "8 / 8".
     */
    private void savePage(int page) {
        RuntimeEnvironment.getApplication().getSharedPreferences("NovelApp", Context.MODE_PRIVATE).edit().putInt("page_number", page).commit();
    }

    /**
     * startsWith is used because messages carry text after the prefix; for example, the AdView
     * here appends the request to "loadAd: ".
     */
    private int adLogs(String tag, String message) {
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(message)).count();
    }

    @Test
    public void opensNovelAtFirstPage() {
        launch(launcherIntent(), "1 / 8");
        assertEquals("Mai Anmol", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(8, pdfView().getPageCount());
    }

    @Test
    public void turnsPagesAndStaysOnFirstPage() {
        launch(launcherIntent(), "1 / 8");
        // Going back from the first page must leave the counter on 1.
        click(R.id.pdf_previous);
        waitFor("1 / 8");
        click(R.id.pdf_next);
        waitFor("2 / 8");
        click(R.id.pdf_previous);
        waitFor("1 / 8");
    }

    @Test
    public void opensAtSavedPageAndStaysOnLastPage() {
        // Index 7 is the last of 8 pages. A further next click must keep both the counter and
        // getCurrentPage on it.
        savePage(7);
        launch(launcherIntent(), "8 / 8");
        click(R.id.pdf_next);
        waitFor("8 / 8");
        assertEquals(7, pdfView().getCurrentPage());
    }

    @Test
    public void goesToSubmittedPage() {
        launch(launcherIntent(), "1 / 8");
        // The go-to box becomes VISIBLE, and after a valid submit it is INVISIBLE rather than
        // GONE.
        click(R.id.fabSearch);
        View box = activity.findViewById(R.id.gotoPage);
        assertEquals(View.VISIBLE, box.getVisibility());
        submit("5");
        waitFor("5 / 8");
        assertEquals(View.INVISIBLE, box.getVisibility());
    }

    @Test
    public void rejectsPagesOutsideTheNovel() {
        launch(launcherIntent(), "1 / 8");
        click(R.id.fabSearch);
        // "0" and "9" fall outside 1..8 and "five" is not a number, and each must give the same
        // toast. Resetting first makes sure the latest toast belongs to this query.
        for (String query : new String[]{"0", "9", "five"}) {
            ShadowToast.reset();
            submit(query);
            assertEquals("Page not found!", ShadowToast.getTextOfLatestToast());
        }
        // After the looper idles, the view must still be on index 0 and the box still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, pdfView().getCurrentPage());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gotoPage).getVisibility());
    }

    @Test
    public void switchesScrollDirectionAtSavedPage() {
        launch(launcherIntent(), "1 / 8");
        assertFalse(pdfView().isSwipeVertical());
        // The test moves to page 2 first, so each direction switch is checked to keep the current
        // page.
        click(R.id.pdf_next);
        click(R.id.fabVerticalPag);
        waitFor("2 / 8");
        assertTrue(pdfView().isSwipeVertical());
        click(R.id.fabHorizontalPag);
        waitFor("2 / 8");
        assertFalse(pdfView().isSwipeVertical());
    }

    @Test
    public void switchesNightMode() {
        launch(launcherIntent(), "1 / 8");
        ImageView button = activity.findViewById(R.id.fabDarkMode);
        click(R.id.fabDarkMode);
        waitFor("1 / 8");
        // nightMode is a private field of PDFView, so it is read by reflection.
        assertTrue(ReflectionHelpers.getField(pdfView(), "nightMode"));
        assertEquals(Color.WHITE, counter().getCurrentTextColor());
        // Constant states are compared instead of Drawable objects, since each getDrawable call
        // can return a new instance.
        assertEquals(activity.getDrawable(R.drawable.day).getConstantState(), button.getDrawable().getConstantState());
        click(R.id.fabDarkMode);
        assertFalse(ReflectionHelpers.getField(pdfView(), "nightMode"));
        assertEquals(Color.BLACK, counter().getCurrentTextColor());
        assertEquals(activity.getDrawable(R.drawable.night).getConstantState(), button.getDrawable().getConstantState());

        // A relaunch with the nightMode extra set must start in night mode without any click.
        launch(launcherIntent().putExtra("nightMode", true), "1 / 8");
        assertTrue(ReflectionHelpers.getField(pdfView(), "nightMode"));
        assertEquals(Color.WHITE, counter().getCurrentTextColor());
    }

    @Test
    public void remembersPageForNextLaunch() {
        launch(launcherIntent(), "1 / 8");
        click(R.id.pdf_next);
        click(R.id.pdf_next);
        // Two next clicks from index 0 store index 2, which the relaunch shows as "3 / 8".
        assertEquals(2, activity.getSharedPreferences("NovelApp", Context.MODE_PRIVATE).getInt("page_number", -1));
        launch(launcherIntent(), "3 / 8");
    }

    @Test
    public void leavesByHomeAndBackArrow() {
        launch(launcherIntent(), "1 / 8");
        click(R.id.fabHome);
        assertTrue(activity.isFinishing());
        launch(launcherIntent(), "1 / 8");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation arrow is an ImageButton child, so every such child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requestsAdsAndShowsInterstitialAfterSevenTurns() {
        launch(launcherIntent(), "1 / 8");
        // Exactly one interstitial load must be logged at startup, for the test ad unit id.
        assertEquals(1, adLogs(TAG, "onAdLoaded: " + activity.getString(R.string.interstitial_ad_test_id)));
        // This is a baseline count of banner requests, so the next click can be shown to request
        // another.
        int banners = adLogs("AdView", "loadAd");
        click(R.id.pdf_next);
        assertTrue(adLogs("AdView", "loadAd") > banners);
        // With this loop, nine next clicks happen in total and none may show an interstitial. The
        // page stops at 8 after seven of them.
        for (int turn = 2; turn <= 9; turn++) {
            click(R.id.pdf_next);
        }
        assertEquals(0, adLogs(TAG, "Ad showed fullscreen content."));
        // The tenth click must log the interstitial shown once and dismissed once. The
        // InterstitialAd here reports both straight away inside show.
        click(R.id.pdf_next);
        assertEquals(1, adLogs(TAG, "Ad showed fullscreen content."));
        assertEquals(1, adLogs(TAG, "Ad dismissed fullscreen content."));
    }
}
