/*
 * Builds its whole view by handing the wrapped view model and the container to ViewInflater; it
 * keeps no state of its own and ignores the saved bundle.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class ViewModelViewController extends BaseController {

    private BaseViewModel mViewModel;

    public ViewModelViewController(BaseViewModel viewModel ) {
        mViewModel = viewModel;
    }

    @Override
    public View createView(ViewGroup container, Bundle savedState) {
        return ViewInflater.inflate(getContext(), container, mViewModel);
    }
}
