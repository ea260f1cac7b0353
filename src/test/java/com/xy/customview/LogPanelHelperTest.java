/*
 * Checks the on-screen log panel through its views: each level's line format and colour, the
 * cutting of old text, and the clear and close buttons. The panel is a singleton shared by every
 * test, so open() builds a fresh activity and panel before each test and destroy() tears them down
 * afterwards. Lines reach the TextView through the main looper, so each test idles the looper
 * before reading the text.
 */
package com.xy.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogPanelHelperTest {
    private final LogPanelHelper panel = LogPanelHelper.getInstance();
    private FrameLayout holder;
    private TextView log;
    private TextView clear;
    private TextView close;

    @Before
    public void open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This line is logged before createLogPanel, so it must not appear; the five-line count
        // and the 10600-character count below both depend on that.
        panel.i("Early", "before the panel");
        holder = new FrameLayout(activity);
        panel.createLogPanel(activity, holder);
        // The expected layout is a LinearLayout holding a ScrollView with the log TextView, then a
        // row with the clear button and the close button, in that order.
        LinearLayout root = (LinearLayout) holder.getChildAt(0);
        log = (TextView) ((ScrollView) root.getChildAt(0)).getChildAt(0);
        LinearLayout buttons = (LinearLayout) root.getChildAt(1);
        clear = (TextView) buttons.getChildAt(0);
        close = (TextView) buttons.getChildAt(1);
        // createLogPanel is expected to place holder inside the activity's content view.
        assertSame(activity.findViewById(android.R.id.content), holder.getParent());
    }

    @After
    public void destroy() {
        panel.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsEachLevelWithTimeLetterTagAndColour() {
        assertEquals(" 清空日志 ", clear.getText().toString());
        assertEquals(" 关闭面板 ", close.getText().toString());
        panel.v("TagV", "verbose");
        panel.d("TagD", "debug");
        panel.i("TagI", "info");
        panel.w("TagW", "warn");
        panel.e("TagE", "error");
        idle();
        String[] lines = log.getText().toString().split("\n");
        String[] expected = {"V/TagV: verbose", "D/TagD: debug", "I/TagI: info", "W/TagW: warn", "E/TagE: error"};
        // One expected ARGB span colour per level, in the order V, D, I, W, E.
        int[] colours = {0x88AAAAAA, 0x8800FFFF, 0x8800FF00, 0x88FFFF00, 0x88FF4444};
        assertEquals(5, lines.length);
        Spanned text = (Spanned) log.getText();
        int start = 0;
        for (int i = 0; i < 5; i++) {
            // Each line must be "[HH:mm:ss.SSS]" followed by the level letter, "/", the tag, ": "
            // and the message, e.g. "[12:00:01.005]I/TagI: info".
            assertTrue(lines[i], lines[i].matches("\\[\\d\\d:\\d\\d:\\d\\d\\.\\d{3}]" + expected[i]));
            // The span on each line's first character gives that line's colour; start then moves
            // past the line and its "\n".
            ForegroundColorSpan[] spans = text.getSpans(start, start + 1, ForegroundColorSpan.class);
            assertEquals(colours[i], spans[0].getForegroundColor());
            start += lines[i].length() + 1;
        }
    }

    @Test
    public void dropsTheOldest20000CharactersPast30000() {
        // Each line has 14 characters of time, 5 of "I/T: ", 1000 of message and 1 newline.
        String message = "x".repeat(1000);
        // Each line is 1020 characters: the 30th takes the text to 30600, which is cut to 10600.
        for (int i = 0; i < 30; i++) {
            panel.i("T", message);
        }
        idle();
        // 29 lines (29580 characters) stay under 30000, so only the last line triggers the cut,
        // and one cut of 20000 leaves 10600.
        assertEquals(10600, log.getText().length());
    }

    @Test
    public void clearButtonEmptiesTheLog() {
        panel.i("T", "line");
        idle();
        // The test idles again after the click, so any work the click posts has run before the
        // text is checked.
        clear.performClick();
        idle();
        assertEquals("", log.getText().toString());
    }

    @Test
    public void closeButtonRemovesThePanelAndLaterLinesAreDropped() {
        // Removal is checked without idling, so closing is expected to detach holder and empty it
        // at once.
        close.performClick();
        assertNull(holder.getParent());
        assertEquals(0, ((ViewGroup) holder).getChildCount());
        // This line is logged after close and the looper idled, and it must not reach the TextView
        // that the test still holds.
        panel.e("T", "after close");
        idle();
        assertFalse(log.getText().toString().contains("after close"));
    }
}
