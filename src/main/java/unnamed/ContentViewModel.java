/*
 * Pairs a toolbar view model with a content view model under the framework's content layout,
 * exposing both to data binding.
 */
package unnamed;

import android.databinding.Bindable;

import com.esri.appframework.R;

public class ContentViewModel extends BaseViewModel {
    private static final String TAG = ContentViewModel.class.getSimpleName();

    private ToolbarViewModel mToolbar;
    private BaseViewModel mContent;

    /**
     * Leaves both toolbar and content null; neither has a setter here.
     */
    public ContentViewModel() {
        super(R.layout.eaf_content_view_model);
    }

    public ContentViewModel(ToolbarViewModel toolbar, BaseViewModel content) {
        super(R.layout.eaf_content_view_model);
        mToolbar = toolbar;
        mContent = content;
    }

    @Bindable
    public ToolbarViewModel getToolbar() {
        return mToolbar;
    }

    @Bindable
    public BaseViewModel getContent() {
        return mContent;
    }
}
