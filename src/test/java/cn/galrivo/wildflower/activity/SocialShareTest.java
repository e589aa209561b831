package cn.galrivo.wildflower.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import cn.galrivo.wildflower.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SocialShareTest.HillGeocoder.class)
public class SocialShareTest {

    /** The address lookup behind the location stand-in: every place is on the hill. */
    @Implements(Geocoder.class)
    public static class HillGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "北京市海淀区香山");
            return Arrays.asList(address);
        }
    }

    @Test
    public void shareUploadsPhotoAndSavesPost() throws Exception {
        AVUser ann = SocialCloud.signUp("ann");
        Context app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.19);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        Intent intent = new Intent().putExtra(ShareToCloudActivity.EXTRA_PHOTO_PATH, photo.getPath());
        final ShareToCloudActivity activity = Robolectric.buildActivity(ShareToCloudActivity.class, intent).setup().get();
        SocialCloud.settle(() -> activity.uploadPath != null);
        assertEquals("北京市海淀区香山", ((TextView) activity.findViewById(R.id.btnSubmit)).getText().toString());

        activity.descriptionInput.setText("香山的野花");
        activity.findViewById(R.id.generatorCircular).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        List<AVObject> posts = new AVQuery<AVObject>("FlowerWorld").include("fw_user").find();
        assertEquals(1, posts.size());
        AVObject post = posts.get(0);
        assertEquals("香山的野花", post.getString("fw_comment"));
        assertEquals("北京市海淀区香山", post.getString("fw_addr"));
        assertEquals(ann, post.getAVUser("fw_user"));
        assertEquals("http://photos.example/" + activity.fileName, post.getString("fw_url"));
        File stored = new File(app.getFilesDir(), "cloud-storage/" + activity.fileName);
        assertTrue(stored.length() > 0 && stored.length() <= 1024000);
    }
}
