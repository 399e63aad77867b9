/*
 * Inflates eaf_checkable_view_model through DataBindingUtil into a bare Robolectric activity,
 * binds a CheckableViewModel, and checks that the checked state travels both ways. A change in the
 * model reaches the Switch only after the main looper is idled. A change on the Switch is expected
 * to reach the model with no idling.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.esri.workforce.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Data binding: a layout inflated through DataBindingUtil follows its view model both ways. */
@RunWith(RobolectricTestRunner.class)
public class CheckableViewBindingTest {

    @Test
    public void checkedStateReachesTheSwitchAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        CheckableViewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.eaf_checkable_view_model, parent, true);
        CheckableViewModel viewModel = new CheckableViewModel();
        binding.setVariable(BindingKeys.viewModel, viewModel);
        // Binding updates are queued on the main looper, so it is idled before the Switch is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The Switch is taken as the second child of the inflated root.
        Switch toggle = (Switch) ((ViewGroup) binding.getRoot()).getChildAt(1);
        assertFalse(toggle.isChecked());

        viewModel.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toggle.isChecked());

        // No idle before the assert: the switch's change must update the model at once.
        toggle.setChecked(false);
        assertFalse(viewModel.isChecked());
    }
}
