package unnamed;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Creates and binds the views of view models: each view model names its data-binding layout,
 * whose {@code viewModel} variable it is bound to.
 */
public final class ViewInflater {

    private ViewInflater() {
    }

    /**
     * Inflates the view model's layout with the parent's layout parameters, without adding it to
     * the parent, and binds the view model to it.
     */
    public static View inflate(Context context, ViewGroup parent, BaseViewModel viewModel) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                viewModel.getLayoutResId(), parent, false);
        bind(binding, viewModel);
        return binding.getRoot();
    }

    /**
     * Binds the view model to a view inflated from a data-binding layout.
     */
    public static void bindView(View view, BaseViewModel viewModel) {
        ViewDataBinding binding = DataBindingUtil.getBinding(view);
        bind(binding != null ? binding : DataBindingUtil.bind(view), viewModel);
    }

    private static void bind(ViewDataBinding binding, BaseViewModel viewModel) {
        binding.setVariable(BindingKeys.viewModel, viewModel);
        binding.executePendingBindings();
    }
}
