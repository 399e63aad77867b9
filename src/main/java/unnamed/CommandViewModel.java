/*
 * Models one command: a title, an optional icon and icon color, and a callback that runs when the
 * command is accepted. Bound views read the getters; accept forwards its argument to the callback.
 */
package unnamed;

import android.databinding.Bindable;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;

import com.esri.appframework.R;

public class CommandViewModel extends BaseViewModel {
    private static final String TAG = CommandViewModel.class.getSimpleName();
    @LayoutRes private static final int DEFAULT_LAYOUT_RES_ID = R.layout.eaf_command_view_model;

    private String mTitle;
    /**
     * May be null, in which case accept does nothing.
     */
    private Callback2<Object> mConsumer;
    private Integer mIconId;

    /** Color resource ID of the icon. */
    @ColorRes private Integer mIconColorResId;

    public CommandViewModel() {
        this(DEFAULT_LAYOUT_RES_ID);
    }

    public CommandViewModel(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * Uses the default command layout; the icon color stays null until setIconColorResId is
     * called.
     */
    public CommandViewModel(String title, Integer iconId, Callback2<Object> consumer) {
        this(DEFAULT_LAYOUT_RES_ID, title, iconId, consumer);
    }

    public CommandViewModel(@LayoutRes int layoutResId, String title, Integer iconId, Callback2<Object> consumer) {
        super(layoutResId);
        mTitle = title;
        mIconId = iconId;
        mConsumer = consumer;
    }

    @Bindable
    public String getTitle() {
        return mTitle;
    }

    @Bindable
    public Integer getIconId() {
        return mIconId;
    }

    /**
     * Unboxed form of the icon ID for bindings that need an int: a null ID becomes 0, while ID 42
     * stays 42.
     */
    @Bindable
    public int getIconIdValue() {
        return mIconId != null ? mIconId : 0;
    }

    @Bindable
    @ColorRes
    public Integer getIconColorResId() {
        return mIconColorResId;
    }

    public void setIconColorResId(@ColorRes Integer iconColorResId) {
        // The old value is kept so setIfChanged can receive it together with the new one under
        // BindingKeys.iconColorResId.
        Integer oldValue = mIconColorResId;
        mIconColorResId = iconColorResId;
        setIfChanged(oldValue, iconColorResId, BindingKeys.iconColorResId);
    }

    /**
     * Passes the argument straight to the callback, if one was given.
     */
    public void accept(Object argument) {
        if (mConsumer != null) {
            mConsumer.onResult(argument);
        }
    }
}
