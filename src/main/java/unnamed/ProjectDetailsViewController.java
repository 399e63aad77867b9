/*
 * Shows an item's description and summary as HTML in web views. A separator appears when both
 * exist and an empty message when neither does. It also wires an open button and a toolbar footer
 * with the item's details. setItemInfo must be called before createView, since binding and the
 * footer read itemInfo. The open listener may be set before or after the view exists.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.esri.appframework.views.ToolbarContainerView;
import com.esri.workforce.R;
import com.esri.workforce.views.ProjectMapDetailsToolbarView;

public class ProjectDetailsViewController extends BaseController {

	private ItemInfo2 itemInfo;
	/**
	 * Kept so that a listener set before createView is still attached when the open view is
	 * created.
	 */
	private View.OnClickListener openClickListener;
	private View openView;

	public void setItemInfo(ItemInfo2 itemInfo) {
		this.itemInfo = itemInfo;
	}

	public void setOpenClickListener(View.OnClickListener clickListener) {
		openClickListener = clickListener;
		// If the view already exists, the new listener is applied at once; otherwise createView
		// attaches it.
		if (openView != null) {
			openView.setOnClickListener(openClickListener);
		}
	}

	@Override
	public View createView(ViewGroup parent, Bundle savedInstanceState) {
		LayoutInflater layoutInflater = getHost().getLayoutInflater();
		View rootView = layoutInflater.inflate(R.layout.project_details, parent, false);

		WebView descView = (WebView) rootView.findViewById(R.id.project_details_description);
		WebView summView = (WebView) rootView.findViewById(R.id.project_details_summary);
		View splitView = rootView.findViewById(R.id.project_details_summary_description_separator);
		View emptyView = rootView.findViewById(R.id.project_details_empty_textView);

		// Show the details. If none are visible then show the empty view.
		boolean hasD = bindDescription(descView);
		boolean hasS = bindSummary(summView);
		// With only one present, for example a description but an empty snippet, the summary view
		// is hidden and neither the separator nor the empty view is touched.
		if (hasS && hasD) {
			splitView.setVisibility(View.VISIBLE);
		} else if (!hasS && !hasD) {
			emptyView.setVisibility(View.VISIBLE);
		}

		openView = rootView.findViewById(R.id.project_details_open_textView);
		openView.setOnClickListener(openClickListener);

		setupToolbar();

		return rootView;
	}

	/**
	 * Returns true after loading the snippet as HTML. When StringUtils.isEmpty reports it empty,
	 * the view is hidden and false is returned. bindDescription follows the same rule for the
	 * description.
	 */
	private boolean bindSummary(WebView view) {
		boolean result;
		String summary = itemInfo.getSnippet();
		boolean isEmpty = StringUtils.isEmpty(summary);
		if (!isEmpty) {
			WebViewHelper.loadHtml(view, summary);
			result = true;
		} else {
			view.setVisibility(View.GONE);
			result = false;
		}
		return result;
	}

	private boolean bindDescription(WebView view) {
		boolean result;
		String description = itemInfo.getDescription();
		boolean isEmpty = StringUtils.isEmpty(description);
		if (!isEmpty) {
			WebViewHelper.loadHtml(view, description);
			result = true;
		} else {
			view.setVisibility(View.GONE);
			result = false;
		}
		return result;
	}

	private void setupToolbar() {
		ToolbarContainerView toolbarContainer = getHost().getDependency(ToolbarContainerView.class);
		// Without a toolbar container dependency, both the title and the footer are skipped.
		if (toolbarContainer != null) {
			// Set default toolbar title
			toolbarContainer.getToolbar().setTitle(R.string.eaf_details);

			Context context = toolbarContainer.getContext();
			LayoutInflater inflater = LayoutInflater.from(context);
			ProjectMapDetailsToolbarView footer = (ProjectMapDetailsToolbarView)inflater.inflate(
					R.layout.project_details_toolbar_footer, toolbarContainer, false);
			footer.setDetails(itemInfo);
			toolbarContainer.setFooterView(footer);
		}
	}

}
