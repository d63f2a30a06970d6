package com.example.namal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReadNovelActivityTest {
    private static final int PAGES = 8;

    private ReadNovelActivity launch(Intent intent) {
        ReadNovelActivity activity = Robolectric.buildActivity(ReadNovelActivity.class, intent).setup().get();
        waitFor(activity, "1 / " + PAGES);
        return activity;
    }

    private Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.example.namal");
    }

    private void waitFor(ReadNovelActivity activity, String counter) {
        TextView view = activity.findViewById(R.id.pageNumberTextView);
        for (int i = 0; i < 100 && !counter.contentEquals(view.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(counter, view.getText().toString());
    }

    @Test
    public void opensNovelAtFirstPage() {
        ReadNovelActivity activity = launch(launcherIntent());
        assertEquals("Mai Anmol", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }
}
