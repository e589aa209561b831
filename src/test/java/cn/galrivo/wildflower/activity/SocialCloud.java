package cn.galrivo.wildflower.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.galrivo.wildflower.R;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Test data in the cloud stand-in, and waiting for the screens' worker threads. */
public class SocialCloud {
    /** Runs the main looper, 400 ms at a time, until done holds (worker threads post into it). */
    public static void settle(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Shares the photo of a share screen once its upload token is there; returns the upload key. */
    public static String share(final ShareToCloudActivity activity, String description) throws Exception {
        settle(() -> activity.uploadToken != null);
        activity.descriptionInput.setText(description);
        activity.findViewById(R.id.generatorCircular).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.fileName;
    }

    /** Signs a new user up; the user becomes the current one. */
    public static AVUser signUp(String name) {
        AVUser user = new AVUser();
        user.setUsername(name);
        user.setPassword("secret");
        user.setEmail(name + "@example.org");
        user.signUpInBackground(new SignUpCallback() {
            @Override public void done(AVException e) { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return user;
    }

    /** A user who exists but is not signed in here. */
    public static AVUser user(String name) {
        AVUser user = new AVUser();
        user.setUsername(name);
        user.saveInBackground();
        return user;
    }

    public static AVObject post(AVUser owner, String comment, String address) {
        AVObject post = new AVObject("FlowerWorld");
        post.put("fw_type", 1);
        post.put("fw_url", "http://photos.example/" + comment + ".jpg");
        post.put("fw_comment", comment);
        post.put("fw_addr", address);
        post.put("fw_user", owner);
        post.saveInBackground();
        return post;
    }

    public static AVObject comment(AVObject post, AVUser sender, String content) {
        AVObject comment = new AVObject("FWComment");
        comment.put("fwc_content", content);
        comment.put("fwc_user", sender);
        comment.put("fwc_post", post);
        comment.saveInBackground();
        return comment;
    }
}
