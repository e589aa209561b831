/*
 * Inflates the package-input dialog layout and checks that FloatLabel fades its label in when its
 * EditText gains text and out when the text is emptied. The label's visible state is read from the
 * labelShowing flag and from the end alpha of the animation running on the label view.
 */
package cn.galrivo.wildflower.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.galrivo.wildflower.R;

@RunWith(RobolectricTestRunner.class)
public class FloatLabelTest {

    /**
     * Drives the label's current animation to a late frame by hand. It initializes the animation
     * with 10×10 sizes, sets the start time to 0 and samples it at 1000 ms. That sample is the
     * final alpha only if the animation lasts at most 1000 ms. The test fails with a
     * NullPointerException if no animation was started.
     */
    private static float alphaAtEnd(View view) {
        Transformation t = new Transformation();
        view.getAnimation().initialize(10, 10, 10, 10);
        view.getAnimation().setStartTime(0);
        view.getAnimation().getTransformation(1000, t);
        return t.getAlpha();
    }

    @Test
    public void labelShowsWhileTextIsTyped() {
        View input = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.layout_dialog_package_input, null);
        FloatLabel label = (FloatLabel) input.findViewById(R.id.editText_name);
        assertEquals("解锁码", ((TextView) label.labelView).getText().toString());
        // While the field is empty, the label starts fully transparent.
        assertEquals(0f, label.labelView.getAlpha(), 0f);
        // The EditText is the FloatLabel's second child, at index 1.
        EditText edit = (EditText) label.getChildAt(1);

        edit.append("a");
        assertTrue(label.labelShowing);
        assertEquals(1f, alphaAtEnd(label.labelView), 0f);
        edit.append("b");
        // label.getText() returns the EditText's current text.
        assertEquals("ab", label.getText());

        // Clearing the text hides the label again, with its animation ending at alpha 0.
        edit.setText("");
        assertFalse(label.labelShowing);
        assertEquals(0f, alphaAtEnd(label.labelView), 0f);
    }
}
