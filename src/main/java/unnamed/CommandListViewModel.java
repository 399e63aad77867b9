/*
 * Groups an ordered, observable list of CommandViewModel entries under a title for data binding.
 * Callers add or remove commands through the returned list itself.
 */
package unnamed;

import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.support.annotation.LayoutRes;

import com.esri.appframework.R;

public class CommandListViewModel extends BaseViewModel {
    private static final String TAG = CommandListViewModel.class.getSimpleName();

    private String mTitle;
    /**
     * Final and created eagerly, so getCommands never returns null and every caller shares this
     * one list instance.
     */
    private final ObservableList<CommandViewModel> mCommands = new ObservableArrayList<>();

    /**
     * With no layout given, the framework's command-list layout is used.
     */
    public CommandListViewModel() {
        this(R.layout.eaf_command_list_view_model);
    }

    public CommandListViewModel(@LayoutRes int layoutId) {
        super(layoutId);
    }

    @Bindable
    public String getTitle() {
        return mTitle;
    }

    public ObservableList<CommandViewModel> getCommands() {
        return mCommands;
    }
}
