/*
 * Robolectric tests for the app's dialogs, each shown over a fresh DialogHostActivity. A test
 * opens a dialog through its builder or static helper, then commits the fragment transaction and
 * drains the main looper. It taps buttons, rows or grid cells in the dialog's view and compares
 * the host's recorded callbacks with the expected list. Two generic helpers, show and shown, reach
 * the dialog view, and find locates a view of a given class inside it.
 */
package cn.galrivo.wildflower.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.customview.FloatLabel;
import cn.galrivo.wildflower.database.ListItem;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private DialogHostActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
    }

    /**
     * show() only queues a transaction; committing it and idling the looper creates the view, so
     * getView is not null.
     */
    private View show(DialogFragment dialog) {
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    private DialogFragment messageDialog() {
        // Message dialog with request code 100 and both buttons. The builder chain is cast back to
        // MessageDialogBuilder before setNegativeText is called.
        return ((MessageDialogBuilder) MessageDialogFragment.builder(activity, activity.getSupportFragmentManager())
                .setTitle("清除记录").setMessage("确定要清除吗？").setPositiveText(R.string.ok)
                .setRequestCode(100)).setNegativeText(R.string.btn_cancel).show();
    }

    @Test
    public void messageDialogButtonsReachActivityWithRequestCode() {
        View view = show(messageDialog());
        assertEquals("清除记录", ((TextView) view.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("确定要清除吗？", ((TextView) view.findViewById(R.id.dialog_message_content)).getText().toString());
        // The positive text sits in the builder's negative slot (right-hand button).
        TextView positive = (TextView) view.findViewById(R.id.button_negative);
        assertEquals("确定", positive.getText().toString());
        positive.performClick();
        // A second dialog's button_positive reports negative, so positive then negative arrive in
        // that order.
        show(messageDialog()).findViewById(R.id.button_positive).performClick();
        assertEquals(Arrays.asList("positive 100", "negative 100"), activity.calls);
    }

    @Test
    public void backCancelsOnlyCancelableDialogs() {
        DialogFragment dialog = messageDialog();
        show(dialog);
        assertTrue(shadowOf(dialog.getDialog()).isCancelableOnTouchOutside());
        // Back on the cancelable dialog reports dismiss 100.
        dialog.getDialog().onBackPressed();
        DialogFragment score = ((MessageDialogBuilder) MessageDialogFragment.builder(activity, activity.getSupportFragmentManager())
                .setTitle("成绩").setCancelable(false)).setMessage("8/10").setRequestCode(200).show();
        show(score);
        assertFalse(shadowOf(score.getDialog()).isCancelableOnTouchOutside());
        // The non-cancelable score dialog ignores back, stays showing and records nothing.
        score.getDialog().onBackPressed();
        assertTrue(score.getDialog().isShowing());
        assertEquals(Arrays.asList("dismiss 100"), activity.calls);
    }

    /**
     * Depth-first search that returns the view itself if it has the wanted class, or else the
     * first match among its descendants in child order, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Commits pending transactions and drains the looper before the tag lookup; it returns null if
     * no fragment has the tag.
     */
    private DialogFragment shown(String tag) {
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void listDialogReportsTappedItem() {
        ListDialogFragment.showListDialog(activity, 0, "评论", new String[] { "删除", "复制" });
        ListView list = find(shown(ListDialogFragment.TAG).getView(), ListView.class);
        // The tap on index 1 must report request code 0, the item's text "复制" and its position.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Arrays.asList("selected 0 复制 1"), activity.calls);
    }

    @Test
    public void imageDialogShowsImageAtPath() throws Exception {
        String path = new File("src/main/res/drawable/logo.png").getAbsolutePath();
        ImageDialogFragment.builder(activity, activity.getSupportFragmentManager()).setImagePath(path).show();
        ImageView image = find(shown("dialog").getView(), ImageView.class);
        // The image is loaded off the main thread, so the test polls up to 100 times at 50 ms,
        // about 5 s in all, draining the looper after each sleep.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void pickerGridTogglesTappedOptionAndReportsClose() {
        ArrayList<ListItem> options = new ArrayList<ListItem>();
        for (String name : new String[] { "白", "红" }) {
            ListItem option = new ListItem();
            option.name = name;
            options.add(option);
        }
        ImageGridDialogFragment picker = new ImageGridDialogFragment();
        picker.setData(12, "花色", options, activity);
        picker.show(activity.getSupportFragmentManager(), "picker");
        GridView grid = find(shown("picker").getView(), GridView.class);
        // Tapping cell 1 sets checkedFlags to 1 on that option and leaves the other at 0.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertEquals(1, options.get(1).checkedFlags);
        assertEquals(0, options.get(0).checkedFlags);

        // A new picker over the same list starts with option 1 already checked.
        picker = new ImageGridDialogFragment();
        picker.setData(12, "花色", options, activity);
        picker.show(activity.getSupportFragmentManager(), "picker");
        shown("picker").getView().findViewById(R.id.button_negative).performClick();
        // Across both pickers the host records exactly the selection of option 1 ("红", position 1)
        // and then action 12.
        assertEquals(Arrays.asList("selected 12 红 1", "action 12"), activity.calls);
    }

    @Test
    public void singleChoiceDialogReportsTappedRadioAndRow() {
        String[] items = { "10", "20", "30" };
        SingleChoiceDialogFragment.showSingleChoiceDialog(activity, 1, "题数", items, 0);
        ListView list = find(shown(SingleChoiceDialogFragment.TAG).getView(), ListView.class);
        // The first TextView in row 2 is the radio; clicking it reports position 2 with an empty
        // item.
        find(list.getChildAt(2), TextView.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SingleChoiceDialogFragment.showSingleChoiceDialog(activity, 1, "题数", items, 2);
        list = find(shown(SingleChoiceDialogFragment.TAG).getView(), ListView.class);
        // With row 2 checked, a tap on row 1 reports its text "20".
        list.performItemClick(list.getChildAt(1), 1, 1);
        // A tapped radio is reported without its text, a tapped row with it.
        assertEquals(Arrays.asList("selected 1  2", "selected 1 20 1"), activity.calls);
    }

    @Test
    public void inputDialogPassesTypedTextEvenWhenEmpty() {
        PackageInputDialog.showInputDialog(activity, 100, "解锁高级用户", "ABC123");
        View view = shown(PackageInputDialog.TAG).getView();
        // The user code is shown with a "CODE:" prefix.
        assertEquals("CODE:ABC123", ((TextView) view.findViewById(R.id.text_usercode)).getText().toString());
        ((FloatLabel) view.findViewById(R.id.editText_name)).setText("x1y2");
        view.findViewById(R.id.button_negative).performClick();
        PackageInputDialog.showInputDialog(activity, 100, "解锁高级用户", "ABC123");
        // A dialog left empty still confirms, passing an empty string.
        shown(PackageInputDialog.TAG).getView().findViewById(R.id.button_negative).performClick();
        assertEquals(Arrays.asList("input 100 x1y2", "input 100 "), activity.calls);
    }

    @Test
    public void anEmptyMessageStillBuildsTheDialog() {
        // The builder runs with null as its first and last arguments, and an empty message leaves
        // the content view empty.
        View view = new DialogViewBuilder(null, activity, activity.getLayoutInflater(), null).setTitle("提示").setMessage("").createView();
        assertEquals("", ((TextView) view.findViewById(R.id.dialog_message_content)).getText().toString());
    }

    @Test
    public void singleChoiceWithNoRowCheckedReportsATappedRadioFarDownTheList() {
        String[] items = new String[30];
        for (int i = 0; i < items.length; i++) items[i] = Integer.toString(i);
        // A checked index of -1 leaves no row checked.
        SingleChoiceDialogFragment.showSingleChoiceDialog(activity, 1, "题数", items, -1);
        ListView list = find(shown(SingleChoiceDialogFragment.TAG).getView(), ListView.class);
        list.setSelection(25);
        shadowOf(Looper.getMainLooper()).idle();
        // Child views cover only the visible rows, so position 25 is child 25 minus the first
        // visible position. The radio click still reports 25 with an empty item.
        find(list.getChildAt(25 - list.getFirstVisiblePosition()), TextView.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("selected 1  25"), activity.calls);
    }
}
