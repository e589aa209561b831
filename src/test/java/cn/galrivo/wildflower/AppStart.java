package cn.galrivo.wildflower;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher does (README, "Start"): SplashScreen on a first run, the wizard it
 * opens, the wizard's enter button, then the main screen, whose title, tabs and first plant rows
 * are printed. This runner plays the host only: it starts each activity the app asks for.
 * It prints and checks nothing, so it is left out of the normal test run (mvn -q test -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        System.out.println("-> " + next.getComponent().getShortClassName());
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        System.out.println("SplashScreen");
        Activity wizard = follow(splash);
        wizard.findViewById(R.id.btn_opendoor).performClick();
        Activity main = follow(wizard);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("标题: " + main.getTitle());
        StringBuilder tabs = new StringBuilder();
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.append(i == 0 ? "" : " | ").append(((TextView) strip.getChildAt(i)).getText());
        }
        System.out.println("标签: " + tabs);
        ListView plants = null;
        for (View v = main.findViewById(R.id.pager); plants == null; v = ((ViewGroup) v).getChildAt(0)) {
            if (v instanceof ListView) {
                plants = (ListView) v;
            }
        }
        System.out.println("植物:");
        for (int i = 0; i < plants.getAdapter().getCount(); i++) {
            View row = plants.getAdapter().getView(i, null, plants);
            System.out.println("  " + text(row, R.id.tv_title) + " " + text(row, R.id.tv_latinname) + "  " + text(row, R.id.tv_alias));
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
