/*
 * Robolectric tests that drive the post detail screen against data seeded through SocialCloud.
 * Each test creates users, a post and sometimes comments, then opens FWSNSDetailPagerActivity with
 * the post's fw_id. It checks the views, the intents the screen starts, the dialogs it shows and
 * the rows left in the FlowerWorld and _User tables. Clicks often post their effects to the main
 * looper, so the helpers drain it with idle() before asserting. Work that finishes later is
 * awaited with SocialCloud.settle, given the condition to wait for.
 */
package cn.galrivo.wildflower.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVRelation;
import com.avos.avoscloud.AVUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.dialog.ListDialogFragment;
import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class SocialDetailTest {

    /**
     * The screen is addressed only by the post's fw_id extra, not by the object. The method
     * returns once commentList has an adapter, so a test can read comment rows right away without
     * racing the load.
     */
    private FWSNSDetailPagerActivity open(AVObject post) throws Exception {
        Intent intent = new Intent().putExtra("fw_id", post.getInt("fw_id"));
        final FWSNSDetailPagerActivity activity = Robolectric.buildActivity(FWSNSDetailPagerActivity.class, intent).setup().get();
        SocialCloud.settle(() -> activity.commentList != null && activity.commentList.getAdapter() != null);
        return activity;
    }

    /**
     * The view under id must be a TextView or a subclass, or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs every task queued on the main looper, so UI updates that click handlers post have taken
     * effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an action-bar item the way the bar does (the platform item behind the Sherlock one). */
    private static void tapBarItem(com.actionbarsherlock.view.MenuItem item) throws Exception {
        // getDeclaredField searches only the item's own runtime class, not its superclasses, so
        // the field has to be declared there.
        Field field = item.getClass().getDeclaredField("mNativeItem");
        field.setAccessible(true);
        Object platformItem = field.get(item);
        // Both the field and invoke are looked up by name at runtime, so a renamed member shows up
        // here as a reflection exception rather than a compile error.
        platformItem.getClass().getMethod("invoke").invoke(platformItem);
        idle();
    }

    private static DialogFragment dialog(FWSNSDetailPagerActivity activity, String tag) {
        // The show() that opened the dialog only queued a transaction; committing it and draining
        // the looper lets findFragmentByTag see the fragment. Without this, the lookup right after
        // a click returns null.
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Depth-first search that returns the view itself if it is a ListView, or else the first one
     * among its descendants in child order, or null. The loop condition also tests instanceof, so
     * a view that is not a ViewGroup skips the loop and yields null.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String row(FWSNSDetailPagerActivity activity, int position) {
        // Each call builds a new row from the adapter with no convertView, so the text reflects
        // the adapter's data even for rows not laid out. Position 0 holds the newest comment.
        View view = activity.commentList.getAdapter().getView(position, null, activity.commentList);
        return ((TextView) view.findViewById(R.id.comment_text)).getText().toString();
    }

    @Test
    public void detailShowsThePostAndItsPhoto() throws Exception {
        AVUser ann = SocialCloud.signUp("ann");
        AVObject post = SocialCloud.post(ann, "路边的野花", "香山");
        FWSNSDetailPagerActivity activity = open(post);
        assertEquals("@ann", text(activity, R.id.poster));
        assertFalse(text(activity, R.id.post_date).isEmpty());
        assertEquals("香山", text(activity, R.id.sighting_science));
        assertEquals("路边的野花", text(activity, R.id.sighting_type));
        // The like count starts at "0", and drawable level 0 is the unliked heart;
        // heartTogglesTheLike shows level 1 once liked.
        assertEquals("0", text(activity, R.id.like_count));
        assertEquals(0, ((ImageView) activity.findViewById(R.id.like_button)).getDrawable().getLevel());

        activity.findViewById(R.id.image).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        // The viewer is built from the exact intent the detail screen started, so the title, page
        // count and url all come from that intent's extras.
        SNSImagePagerActivity viewer = Robolectric.buildActivity(SNSImagePagerActivity.class, photo).setup().get();
        assertEquals("香山", viewer.getSupportActionBar().getTitle());
        ViewGroup pager = (ViewGroup) viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getChildCount());
        assertTrue(pager.getChildAt(0).findViewById(R.id.image) instanceof PhotoView);
        assertEquals("http://photos.example/路边的野花.jpg", viewer.url);

        // Recreated (rotation): both screens keep the post's id, not the pager position.
        Bundle state = new Bundle();
        // The saved bundle from the old instance is passed to setup(state) along with the same
        // intent, so the asserts below check what survives recreation.
        activity.onSaveInstanceState(state);
        final FWSNSDetailPagerActivity rotated = Robolectric.buildActivity(FWSNSDetailPagerActivity.class,
                activity.getIntent()).setup(state).get();
        SocialCloud.settle(() -> rotated.commentList != null && rotated.commentList.getAdapter() != null);
        assertEquals("路边的野花", text(rotated, R.id.sighting_type));
        state = new Bundle();
        viewer.onSaveInstanceState(state);
        // A new viewer is built from the same intent plus the saved state. images.get(0).level
        // must then equal the post's fw_id.
        viewer = Robolectric.buildActivity(SNSImagePagerActivity.class, photo).setup(state).get();
        assertEquals(post.getInt("fw_id"), viewer.images.get(0).level);
    }

    @Test
    public void commentsReplyAndDelete() throws Exception {
        // bob signs up last, and the replies below are credited to him, so he is the user acting
        // on the screen.
        AVUser ann = SocialCloud.signUp("ann");
        AVObject post = SocialCloud.post(ann, "野菊", "");
        SocialCloud.comment(post, ann, "第一条");
        SocialCloud.comment(post, ann, "第二条");
        SocialCloud.signUp("bob");
        FWSNSDetailPagerActivity activity = open(post);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_panel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sighting_code).getVisibility());
        // Rows run newest first: the second comment is at position 0 and the first at position 1.
        assertEquals("ann：第二条", row(activity, 0));
        assertEquals("ann：第一条", row(activity, 1));

        // reply to ann's comment: the new comment is addressed to her
        activity.commentList.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, activity.replyPanel.getVisibility());
        assertEquals("回复 ann", activity.replyInput.getHint().toString());
        activity.replyInput.setText("同意");
        activity.findViewById(R.id.comment_send).performClick();
        idle();
        // Two seeded comments plus the new reply make three; the panel closes once the reply is
        // sent.
        SocialCloud.settle(() -> activity.replies.size() == 3);
        assertEquals("bob 回复 ann：同意", row(activity, 0));
        assertEquals(View.GONE, activity.replyPanel.getVisibility());

        // a reply to the post afterwards goes to no one
        activity.findViewById(R.id.reply_arrow).performClick();
        activity.replyInput.setText("好看");
        activity.findViewById(R.id.comment_send).performClick();
        idle();
        SocialCloud.settle(() -> activity.replies.size() == 4);
        assertEquals("bob：好看", row(activity, 0));

        // own comment: the options list deletes it
        activity.commentList.performItemClick(null, 0, 0);
        ListView options = list(dialog(activity, ListDialogFragment.TAG).getView());
        options.performItemClick(options.getChildAt(0), 0, 0);
        SocialCloud.settle(() -> activity.replies.size() == 3);
        assertEquals("bob 回复 ann：同意", row(activity, 0));
    }

    @Test
    public void signedOutReplyOffersLogin() throws Exception {
        // ann comes from SocialCloud.user rather than signUp. With no signed-in user, the
        // delete-post item is hidden and the reply arrow brings up a dialog.
        AVObject post = SocialCloud.post(SocialCloud.user("ann"), "野菊", "");
        FWSNSDetailPagerActivity activity = open(post);
        assertFalse(activity.deletePostItem.isVisible());
        activity.findViewById(R.id.reply_arrow).performClick();
        // Tapping button_negative in that dialog must start LoginOrRegActivity in MODE_REGISTER.
        // The intent's default mode of 0 would fail the check.
        dialog(activity, "dialog").getDialog().findViewById(R.id.button_negative).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginOrRegActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(LoginOrRegActivity.MODE_REGISTER, login.getIntExtra(LoginOrRegActivity.EXTRA_MODE, 0));
    }

    private static int likes(AVObject post) throws Exception {
        // Counts the _User rows whose us_likes relation contains the post.
        AVQuery<AVObject> query = AVRelation.reverseQuery("_User", "us_likes", post);
        return query.find().size();
    }

    private static long likeCount(AVObject post) throws Exception {
        // Reads fw_likecount from the FlowerWorld row with the post's fw_id; get(0) throws if the
        // row is gone.
        List<AVObject> found = new AVQuery<AVObject>("FlowerWorld").whereEqualTo("fw_id", post.getInt("fw_id")).find();
        return found.get(0).getLong("fw_likecount");
    }

    @Test
    public void heartTogglesTheLike() throws Exception {
        AVObject post = SocialCloud.post(SocialCloud.signUp("ann"), "野菊", "");
        SocialCloud.signUp("bob");
        FWSNSDetailPagerActivity activity = open(post);
        // The action-bar like item stays hidden; liking goes through the like_button in the
        // layout.
        assertFalse(activity.likeItem.isVisible());

        // Each click toggles the like. Both backend counters are checked, the users relating to
        // the post and the stored fw_likecount, and both must move 0→1→0 together.
        activity.findViewById(R.id.like_button).performClick();
        idle();
        assertEquals("1", text(activity, R.id.like_count));
        assertEquals(1, activity.likeItem.getIcon().getLevel());
        assertEquals(1, likes(post));
        assertEquals(1, likeCount(post));

        activity.findViewById(R.id.like_button).performClick();
        idle();
        assertEquals("0", text(activity, R.id.like_count));
        assertEquals(0, ((ImageView) activity.findViewById(R.id.like_button)).getDrawable().getLevel());
        assertEquals(0, likes(post));
        assertEquals(0, likeCount(post));

        // reopened, the screen reads the liked state back
        activity.findViewById(R.id.like_button).performClick();
        idle();
        activity = open(post);
        assertEquals("1", text(activity, R.id.like_count));
        assertEquals(1, ((ImageView) activity.findViewById(R.id.like_button)).getDrawable().getLevel());
    }

    @Test
    public void ownerDeletesThePost() throws Exception {
        AVObject post = SocialCloud.post(SocialCloud.signUp("ann"), "野菊", "");
        FWSNSDetailPagerActivity activity = open(post);
        // ann created the post and is signed in, so the delete item is visible.
        assertTrue(activity.deletePostItem.isVisible());
        tapBarItem(activity.deletePostItem);
        dialog(activity, "dialog").getDialog().findViewById(R.id.button_negative).performClick();
        idle();
        // The confirmed delete finishes the screen with RESULT_OK and removes the post's
        // FlowerWorld row; that table then holds no rows.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(new AVQuery<AVObject>("FlowerWorld").find().isEmpty());
    }

    @Test
    public void postDeletedSinceTheFeedIsReported() throws Exception {
        AVObject post = SocialCloud.post(SocialCloud.signUp("ann"), "野菊", "");
        // The post is deleted before the screen opens. The screen must then show the message in a
        // toast, and settle waits until any toast exists.
        post.deleteInBackground();
        Intent intent = new Intent().putExtra("fw_id", post.getInt("fw_id"));
        Robolectric.buildActivity(FWSNSDetailPagerActivity.class, intent).setup();
        SocialCloud.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("对象不存在或已被删除", ShadowToast.getTextOfLatestToast());
    }
}
