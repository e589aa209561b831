/*
 * Drives the app's start path under Robolectric. On a first run the splash hands off to the
 * wizard, whose enter button stores first_into as false and opens GuideUIActivity. On later runs
 * the splash shows its view while a SplashThread waits, and a touch ends that wait early. The
 * later-run tests write first_into before the activity is built, because the splash reads it
 * during create. A separate test checks what application start leaves ready: the database,
 * settings, the image loader and an empty cloud query.
 */
package cn.galrivo.wildflower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import cn.galrivo.wildflower.activity.WizardActivity;

import com.avos.avoscloud.AVQuery;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1-3: the start path from the launcher to the main screen, and the application start. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void firstRunOpensTheWizardWhoseEnterButtonOpensTheMainScreen() {
        // setup() runs create through resume. With no first_into value stored, the splash starts
        // the wizard and finishes itself.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent wizardIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(WizardActivity.class.getName(), wizardIntent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The wizard is built from the same intent the splash started, so any extras in it reach
        // the wizard.
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, wizardIntent).setup().get();
        wizard.findViewById(R.id.btn_opendoor).performClick();
        // Reading with a default of true means this passes only if the click really wrote false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(wizard).getBoolean("first_into", true));
        assertEquals(GuideUIActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void laterRunShowsTheSplashAndATapOpensTheMainScreenAtOnce() throws Exception {
        // commit() writes synchronously, so the value is stored before the splash reads it in
        // create.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("first_into", false).commit();
        // Only create() runs here. The thread is then found by scanning every live thread for a
        // SplashThread; the last one met in the set is kept.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        SplashThread thread = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof SplashThread) {
                thread = (SplashThread) t;
            }
        }
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        // Polling until TIMED_WAITING makes sure the thread is already in its timed wait, so the
        // touch tests the early wake-up and does not race the thread's start.
        while (thread.getState() != Thread.State.TIMED_WAITING) {
            Thread.sleep(5);
        }
        // A bare ACTION_DOWN at (0,0) is all the splash needs to end the wait.
        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // join waits at most 1000 ms. isAlive afterwards fails the test if the touch did not end
        // the thread within that time.
        thread.join(1000);
        assertFalse(thread.isAlive());
        assertEquals(GuideUIActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appStartLoadsDatabaseProfileImageLoaderAndBackend() throws Exception {
        WildFlowerApplication app = (WildFlowerApplication) RuntimeEnvironment.getApplication();
        // A non-null session result shows the database was opened during application start.
        assertNotNull(app.getDatabase().querySession(""));
        assertNotNull(app.settings);
        assertTrue(ImageLoader.getInstance().isInited());
        // find() runs a synchronous query, and the FlowerWorld class must come back with no rows.
        assertEquals(0, new AVQuery("FlowerWorld").find().size());
    }

    @Test
    public void backDuringTheSplashOpensNothing() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("first_into", false).commit();
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashThread thread = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The isAlive check skips a SplashThread that has already ended.
            if (t instanceof SplashThread && t.isAlive()) {
                thread = (SplashThread) t;
            }
        }
        controller.get().onBackPressed();
        // After back, the activity is run down through destroy. The thread must end within five
        // seconds and no activity may have been started.
        controller.pause().stop().destroy();
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }
}
