/*
 * Tests the settings screen, the web screen that shows a recognition result, and clearing of exam
 * records. Choices made in list dialogs are checked in the default shared preferences, in a newly
 * built exam screen that reads them, and in a recreated settings screen. Exam records are counted
 * with a direct SQL query, so the test sees the table itself rather than any screen's view of it.
 * The web test drives the page-finished callback by hand, because no page loads under Robolectric.
 */
package cn.galrivo.wildflower.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import cn.galrivo.slt.Stmt;
import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;
import cn.galrivo.wildflower.database.GuideDatabase;
import cn.galrivo.wildflower.fragments.ExamRecordFlag;

@RunWith(RobolectricTestRunner.class)
public class SettingsShiTuTest {

    static Fragment shown(FragmentActivity activity, String tag) {
        // Pending transactions are executed and the looper drained so that a dialog fragment shown
        // by commit is attached; an unknown tag returns null.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static ListView list(View view) {
        // Depth-first search that returns the first ListView, or null.
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void choose(SettingsActivity activity, int row, int position) {
        activity.findViewById(row).performClick();
        ListView items = list(shown(activity, "list").getView());
        // getChildAt(position) treats the child index as the adapter position, which holds only
        // while every row is laid out and the list is not scrolled; the id argument is simply the
        // position.
        items.performItemClick(items.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choicesAreStoredWhereTheListAndExamReadThemAndShownAgain() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // These are the values shown before anything has been chosen.
        assertEquals("名称和别名", text(activity, R.id.setting_search_mode_value));
        assertEquals("10 题", text(activity, R.id.setting_exam_total_value));
        choose(activity, R.id.setting_search_mode, 2);
        // Choosing row 2 stores "3", so the stored value is not the row index.
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(activity).getString("settings_search_mode", null));
        // Every count offered can be drawn from the shipped plants; the first one stays chosen.
        String[] totals = activity.getResources().getStringArray(R.array.exam_total);
        // Runs from the last count to the first so that index 0 is the choice left stored; each
        // new exam screen must show the count chosen just before it.
        for (int i = totals.length - 1; i >= 0; i--) {
            choose(activity, R.id.setting_exam_total, i);
            ExaminationActivity exam = Robolectric.buildActivity(ExaminationActivity.class).setup().get();
            assertEquals("答题进度：0/" + totals[i], text(exam, R.id.answer_progress));
        }
        assertEquals("5", PreferenceManager.getDefaultSharedPreferences(activity).getString("exam_question_total", null));

        // A new settings screen must read the stored choices back into its value labels.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("名称和描述", text(activity, R.id.setting_search_mode_value));
        assertEquals("5 题", text(activity, R.id.setting_exam_total_value));
    }

    static int examRecords(GuideDatabase db) {
        // Counts rows directly. step moves to the single result row, column 0 holds the count, and
        // finally closes the statement even if step throws.
        Stmt stmt = db.getConnection().prepare("select count(*) from tb_exam_records");
        try {
            stmt.step();
            return stmt.column_int(0);
        } finally {
            stmt.close();
        }
    }

    @Test
    public void clearingExamRecordsAsksFirst() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        GuideDatabase db = ((WildFlowerApplication) activity.getApplication()).getDatabase();
        // One record is inserted so that clearing has something to remove.
        db.insertExamRecord(7, 10, 1000L, 2000L);
        // Both flags are cleared so the later assertion proves that the clear raised
        // shouldRefresh.
        ExamRecordFlag.shouldRefresh = ExamRecordFlag.needsRefresh = false;
        activity.findViewById(R.id.setting_clear_cache).performClick();
        View dialog = shown(activity, "dialog").getView();
        // Opening the dialog alone deletes nothing.
        assertEquals(1, examRecords(db));
        // The confirming text sits in the dialog's right-hand (negative-id) button.
        dialog.findViewById(R.id.button_negative).performClick();
        assertEquals(0, examRecords(db));
        // The open exam-record tab reloads when the main screen comes back.
        assertTrue(ExamRecordFlag.shouldRefresh);
    }

    @Test
    public void shiTuShowsGivenAddressWithLoadingDialogUntilFinished() {
        // The screen takes the address to show from the "URL" extra.
        String url = "http://shitu.example/result?id=1";
        ShiTuActivity activity = Robolectric.buildActivity(ShiTuActivity.class,
                new Intent().putExtra("URL", url)).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.shitu_webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(activity.loadingDialog.isShowing());
        // The activity's own WebViewClient is called directly with onPageFinished, which must hide
        // the loading dialog.
        shadow.getWebViewClient().onPageFinished(web, url);
        assertFalse(activity.loadingDialog.isShowing());
    }
}
