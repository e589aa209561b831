/*
 * Tests the exam screen and the about screen's hidden unlock dialog under Robolectric. The exam
 * helper stores the question count in the exam_question_total preference before building the
 * activity, because the activity reads it during setup. The exam test answers every page through
 * the QuestionPagerAdapter's Question objects, advances the main looper one second after each
 * answer, and reads the saved record back with raw SQL. The about helper taps the about text,
 * types into the dialog's FloatLabel, confirms, and idles the looper so the result is handled
 * before any check. Dialogs are found by fragment tag through SettingsShiTuTest.shown.
 */
package cn.galrivo.wildflower.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.galrivo.slt.Stmt;
import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;
import cn.galrivo.wildflower.customview.FloatLabel;
import cn.galrivo.wildflower.database.ChoiceItem;
import cn.galrivo.wildflower.database.GuideDatabase;
import cn.galrivo.wildflower.fragments.ExamRecordFlag;
import cn.galrivo.wildflower.util.BitmapFiles;

@RunWith(RobolectricTestRunner.class)
public class ExamAboutTest {

    /**
     * Casts the found view to TextView, so the id must name a TextView in the activity's layout.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ExaminationActivity exam(String total) {
        // commit() writes synchronously, so the count is in place before setup() builds the
        // activity that reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("exam_question_total", total).commit();
        return Robolectric.buildActivity(ExaminationActivity.class).setup().get();
    }

    @Test
    public void examAsksDistinctPlantsScoresEachAnswerAndStoresTheRecord() {
        // Ten plants in the built-in package: the default count of ten draws every one of them once.
        ExaminationActivity activity = Robolectric.buildActivity(ExaminationActivity.class).setup().get();
        GuideDatabase db = ((WildFlowerApplication) activity.getApplication()).getDatabase();
        // The flag is cleared first, so the later assertTrue proves that finishing the exam set
        // it.
        ExamRecordFlag.shouldRefresh = false;
        ViewPager pager = (ViewPager) activity.findViewById(R.id.exam_pager);
        QuestionPagerAdapter adapter = (QuestionPagerAdapter) pager.getAdapter();
        assertEquals("答题进度：0/10", text(activity, R.id.answer_progress));
        HashSet<Integer> answers = new HashSet<Integer>();
        for (int page = 0; page < 10; page++) {
            assertEquals(page, pager.getCurrentItem());
            // Each page's Question exposes its correct plant id, option values and buttons.
            // Collecting correctAnswer in a set checks that the ten pages ask ten different
            // plants.
            Question question = (Question) adapter.questions.get(page);
            answers.add(question.correctAnswer);
            String image = ((ChoiceItem) question.choices.get(question.selectedIndex)).path;
            assertTrue(image.startsWith("assets://plants/" + question.correctAnswer + "_"));
            // Right on even pages, wrong on odd ones.
            int option = 0;
            // Steps to the first option whose rightness matches the page's parity. On page 0 it
            // stops at the correct option, and on page 1 at the first wrong one.
            while ((question.optionValues[option] == question.correctAnswer) != (page % 2 == 0)) {
                option++;
            }
            question.optionButtons[option].performClick();
            assertEquals(View.VISIBLE, question.imageView.getVisibility());
            // With option in 0..3, 3 - option is another of the four buttons. It must already be
            // disabled after one click, so a page takes only one answer.
            assertFalse(question.optionButtons[3 - option].isEnabled());
            // Advancing the main looper by one second runs the work posted after the click,
            // including the move to the next page that the next pass checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Only even pages are answered right, so after page p the count is p/2+1. For example,
            // after page 3 it is 3/2+1 = 2.
            assertEquals("正确：" + (page / 2 + 1), text(activity, R.id.answer_correct));
            assertEquals("答题进度：" + (page + 1) + "/10", text(activity, R.id.answer_progress));
        }
        assertEquals(10, answers.size());

        // The record is read straight from tb_exam_records: 5 right out of 10 asked, matching the
        // five even pages.
        Stmt stmt = db.getConnection().prepare("select ex_right_score, ex_question_total from tb_exam_records");
        assertTrue(stmt.step());
        assertEquals(5, stmt.column_int(0));
        assertEquals(10, stmt.column_int(1));
        stmt.close();
        assertTrue(ExamRecordFlag.shouldRefresh);
        // The score dialog carries the tag dialog. Its negative button closes it and finishes the
        // exam.
        View score = SettingsShiTuTest.shown(activity, "dialog").getView();
        // The code pads with its widths %1d %2d %3d.
        assertEquals("共完成10题，其中正确识别 5,\n积分 10",
                ((TextView) score.findViewById(R.id.dialog_message_content)).getText().toString());
        score.findViewById(R.id.button_negative).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeQuittingTheExam() {
        ExaminationActivity activity = exam("3");
        // The back key-down goes straight to onKeyDown. Instead of finishing, the activity shows a
        // confirm dialog titled 退出考试.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        View dialog = SettingsShiTuTest.shown(activity, "dialog").getView();
        assertFalse(activity.isFinishing());
        assertEquals("退出考试", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // In this dialog the negative button confirms quitting, so clicking it finishes the
        // activity.
        dialog.findViewById(R.id.button_negative).performClick();
        assertTrue(activity.isFinishing());
    }

    private static void enter(AboutActivity activity, String code) {
        activity.findViewById(R.id.about_content).performClick();
        View dialog = SettingsShiTuTest.shown(activity, "PackageInputDialogFragment").getView();
        ((FloatLabel) dialog.findViewById(R.id.editText_name)).setText(code);
        dialog.findViewById(R.id.button_negative).performClick();
        // Idling runs the work posted by the confirm click, so checks after enter see its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutRefusesWrongOrEmptyUnlockCodes() {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity activity = controller.get();
        WildFlowerApplication app = (WildFlowerApplication) activity.getApplication();
        // A wrong 16-character code puts the device's machine code, upper-cased, on the clipboard.
        enter(activity, "0123456789abcdef");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(BitmapFiles.getMachineCode(activity).toUpperCase(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        enter(activity, "");
        // After both refused codes the level stays 0 in memory and in the stored profile, and no
        // key is saved.
        assertEquals(0, app.settings.userLevel);
        assertEquals(0, app.getDatabase().queryProfile().userLevel);
        assertNull(app.getDatabase().queryProfile().key);

        // Hidden again: the text no longer opens the dialog.
        controller.pause().stop();
        // Once the activity is paused and stopped, the tap must not open the input dialog, so
        // shown returns null.
        activity.findViewById(R.id.about_content).performClick();
        assertNull(SettingsShiTuTest.shown(activity, "PackageInputDialogFragment"));
    }
}
