/*
 * Connects layout resources, root-view tags and binding classes for data binding. getLayoutId
 * turns a root view's tag string into a layout resource id. getDataBinder takes that id and a view
 * and returns the binding object for that layout. For most layouts it calls a static factory on
 * one binding class; for the basemap thumbnail layout it reads the view tag again to pick between
 * two classes. convertBrIdToString turns an integer id back into a property name, using the id as
 * a position in InnerBrLookup.sKeys. The class keeps no per-instance state; the only shared data
 * is that static array, so getLayoutId's result can be passed straight to getDataBinder.
 */
package android.databinding;

import android.view.View;

import unnamed.AdjustableThumbnailImageBinding;
import unnamed.AssignmentDetailContentBinding;
import unnamed.AssignmentDetailsCommandBinding;
import unnamed.AssignmentDetailsCommandListBinding;
import unnamed.AttachmentItemRemoteSectionBinding;
import unnamed.AttachmentItemsDetailsBinding;
import unnamed.AttachmentItemsThumbnailsBinding;
import unnamed.AttachmentItemsVerticalListBinding;
import unnamed.AttachmentsViewModelBinding;
import unnamed.AttachmentsViewModelBinding2;
import unnamed.AttributeViewModelBinding;
import unnamed.AudioAttachmentItemThumbnailBinding;
import unnamed.BarChartViewBinding;
import unnamed.BasemapItemBinding;
import unnamed.BasemapToolViewBinding;
import unnamed.BookmarkItemViewBinding;
import unnamed.BookmarksPlacesViewBinding;
import unnamed.BookmarksViewBinding;
import unnamed.BrowseHeadingViewBinding;
import unnamed.BrowseItemBinding;
import unnamed.CancelableProgressIndicatorBinding;
import unnamed.ChartLegendBinding;
import unnamed.ChartLegendItemBinding;
import unnamed.CheckableViewBinding;
import unnamed.CommandListViewBinding;
import unnamed.CommandViewBinding;
import unnamed.ContentViewBinding;
import unnamed.DescriptionTitleViewBinding;
import unnamed.DetailsViewModelBinding;
import unnamed.DividerViewBinding;
import unnamed.DownloadBrowseItemViewBinding;
import unnamed.DrawerHeaderViewBinding;
import unnamed.DrawerLayoutBinding;
import unnamed.EafBrowseToolbarBinding;
import unnamed.EafBrowseViewBinding;
import unnamed.EafCancelableCircularProgressIndicatorBinding;
import unnamed.EafLayersBinding;
import unnamed.EafLegendItemBinding;
import unnamed.EafLegendsBinding;
import unnamed.EafLineChartBinding;
import unnamed.EafMarkupColorBinding;
import unnamed.EafMarkupColorPickerBinding;
import unnamed.EafMarkupLabelViewBinding;
import unnamed.EafMarkupLayerListViewBinding;
import unnamed.EafMarkupLayerViewBinding;
import unnamed.EafMeasureToolViewBinding;
import unnamed.ElementSummaryViewBinding;
import unnamed.FeaturePopupAttachmentListItemBinding;
import unnamed.FeaturePopupMediaChartBinding;
import unnamed.FeaturePopupMediaImageBinding;
import unnamed.FeaturePopupMediaImageDetailBinding;
import unnamed.FeaturePopupMediaImageDetailToolbarBinding;
import unnamed.FeaturePopupViewModelBinding;
import unnamed.FileAttachmentItemBinding;
import unnamed.LayerItemBinding;
import unnamed.LayersHeaderBinding;
import unnamed.LayersLegendsBinding;
import unnamed.MarkupElementDetailContentBinding;
import unnamed.MarkupElementSummaryViewBinding;
import unnamed.MarkupElementToolPaletteBinding;
import unnamed.MediaImagesDetailBinding;
import unnamed.MediaViewModelBinding;
import unnamed.NavigationViewBinding;
import unnamed.PhotoAttachmentDetailBinding;
import unnamed.PhotoAttachmentListItemBinding;
import unnamed.PhotoAttachmentThumbnailBinding;
import unnamed.PieChartViewBinding;
import unnamed.PlaceAttributesViewBinding;
import unnamed.PlaceItemViewBinding;
import unnamed.PlacesViewBinding;
import unnamed.PortalItemSharingViewBinding;
import unnamed.SearchViewBinding;
import unnamed.SortTypeListItemViewBinding;
import unnamed.SortTypeListViewBinding;
import unnamed.SymbolImageViewBinding;
import unnamed.ThumbnailImageBinding;
import unnamed.ToolbarViewBinding;
import unnamed.ToolbarViewModelBinding;
import unnamed.VideoAttachmentItemDetailViewModelBinding;
import unnamed.VideoAttachmentListItemBinding;
import unnamed.VideoAttachmentThumbnailBinding;

/**
 * The class is package-private, so its public members can still be reached only from code in
 * android.databinding. Apart from the constructor and the single-view getDataBinder, every method
 * is package-private as well.
 */
class DataBinderMapper {

    /**
     * A compile-time constant kept at package level next to the mapper; nothing in this class
     * reads it.
     */
    final static int TARGET_MIN_SDK = 17;

    /**
     * There are no fields to set up, so every instance behaves the same and one instance can be
     * reused for any number of lookups.
     */
    public DataBinderMapper() {
    }

    /**
     * Picks the binding for a single inflated root view from its layout resource id. Each case
     * passes the view and the component to a factory on the matching binding class, and whatever
     * that factory returns is handed straight back. Ids that match no case fall out of the switch
     * and produce null instead of an exception.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        // Java allows only constant expressions as case labels, so every R.layout field used here
        // must be a compile-time constant. Two labels with the same value would not compile, so
        // each layout id can appear in only one case.
        switch (layoutId) {
            // Every single-factory case passes its arguments in the same order, the view first and
            // the binding component second. The direct constructor calls in the thumbnail case
            // further down take them the other way round.
            case com.esri.workforce.R.layout.assignment_detail_content:
                return AssignmentDetailContentBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.assignment_details_command_list_view_model:
                return AssignmentDetailsCommandListBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.assignment_details_command_view_model:
                return AssignmentDetailsCommandBinding.bind(view, bindingComponent);
            // This layout and eaf_feature_popup_attachments_view_model have similar names but map
            // to different classes. This one uses AttachmentsViewModelBinding2, and the feature
            // popup layout uses AttachmentsViewModelBinding, so keep the two cases apart when
            // editing either.
            case com.esri.workforce.R.layout.attachments_view_model:
                return AttachmentsViewModelBinding2.bind(view, bindingComponent);
            // Some cases call bindView and others call bind. The method name is fixed by each
            // binding class, so copying a case for a new layout means checking which name the
            // target class declares.
            case com.esri.workforce.R.layout.eaf_attachment_item_detail_toolbar_view_model:
                // The detail-toolbar layout maps to ToolbarViewBinding, while
                // eaf_toolbar_view_model further down maps to ToolbarViewModelBinding. The two
                // names are easy to mix up.
                return ToolbarViewBinding.bindView(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_attachment_item_remote_section:
                return AttachmentItemRemoteSectionBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_attachment_items_details_view_model:
                return AttachmentItemsDetailsBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_attachment_items_thumbnails_view_model:
                return AttachmentItemsThumbnailsBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_attachment_items_vertical_list:
                return AttachmentItemsVerticalListBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_audio_attachment_item_thumbnail_view_model:
                return AudioAttachmentItemThumbnailBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_bar_chart_view_model:
                return BarChartViewBinding.bind(view, bindingComponent);
            // Two layout files share this resource id: one in the plain layout folder and one in
            // the layout-v18 folder. Android picks the v18 file on API level 18 and above. The id
            // alone cannot tell which file was inflated, so the case reads the root view's tag to
            // choose the class. The block is wrapped in braces so that the local tag variable is
            // scoped to this case.
            case com.esri.workforce.R.layout.eaf_basemap_item_thumbnail_image_view: {
                // The tag is read as a plain Object. A non-String tag would fail both equals
                // checks below and reach the IllegalArgumentException, not a ClassCastException.
                final Object tag = view.getTag();
                // A view inflated from this layout without its tag cannot be matched to either
                // variant, so the method throws instead of guessing one.
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                // The constant is placed on the left of equals so the comparison stays null-safe.
                // The null case is already handled above anyway. Example: a view whose tag is
                // "layout-v18/eaf_basemap_item_thumbnail_image_view_0" gets getLayoutId's id for
                // this layout, comes back here and receives a new ThumbnailImageBinding.
                if ("layout-v18/eaf_basemap_item_thumbnail_image_view_0".equals(tag)) {
                    // The binding is constructed directly instead of through a static factory, and
                    // the constructor takes the component first and the view second.
                    return new ThumbnailImageBinding(bindingComponent, view);
                }
                // The tag of the plain-folder variant, which leads to
                // AdjustableThumbnailImageBinding. Both tags map to the same id in getLayoutId, so
                // only this check tells the variants apart.
                if ("layout/eaf_basemap_item_thumbnail_image_view_0".equals(tag)) {
                    return new AdjustableThumbnailImageBinding(bindingComponent, view);
                }
                // Any other tag value, for example one from a different layout wrongly paired with
                // this id, ends here. The message embeds the tag through string concatenation so
                // the bad value shows up in the log.
                throw new IllegalArgumentException("The tag for eaf_basemap_item_thumbnail_image_view is invalid. Received: " + tag);
            }
            case com.esri.workforce.R.layout.eaf_basemap_item_view_model:
                return BasemapItemBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_basemap_tool_view_model:
                return BasemapToolViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_bookmark_item_view_model:
                return BookmarkItemViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_bookmarks_places_view_model:
                return BookmarksPlacesViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_bookmarks_view_model:
                return BookmarksViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_browse_heading_view_model:
                return BrowseHeadingViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_browse_item_view_model:
                return BrowseItemBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_browse_search_view_model:
                return SearchViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_browse_toolbar_view_model:
                return EafBrowseToolbarBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_browse_view_model:
                return EafBrowseViewBinding.bind(view, bindingComponent);
            // The circular indicator uses its own Eaf-prefixed class and calls bind, while the
            // plain indicator on the next case calls bindView on
            // CancelableProgressIndicatorBinding. The two layouts must not share a class.
            case com.esri.workforce.R.layout.eaf_cancelable_circular_progress_indicator:
                return EafCancelableCircularProgressIndicatorBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_cancelable_progress_indicator:
                return CancelableProgressIndicatorBinding.bindView(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_chart_legend_item_view_model:
                return ChartLegendItemBinding.bindView(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_chart_legend_view_model:
                return ChartLegendBinding.bindView(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_checkable_view_model:
                return CheckableViewBinding.bindView(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_command_list_view_model:
                return CommandListViewBinding.bindView(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_command_view_model:
                return CommandViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_content_view_model:
                return ContentViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_description_list_preference_title_section:
                return DescriptionTitleViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_divider_view_model:
                return DividerViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_download_browse_item_view_model:
                return DownloadBrowseItemViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_drawer_header_view_model:
                return DrawerHeaderViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_drawer_navigation_view_model:
                return NavigationViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_drawer_view_model:
                return DrawerLayoutBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_element_summary_view_model:
                return ElementSummaryViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_feature_popup_attachment_list_item:
                return FeaturePopupAttachmentListItemBinding.bind(view, bindingComponent);
            // The feature popup attachments layout maps to AttachmentsViewModelBinding, without
            // the 2 suffix used for attachments_view_model above.
            case com.esri.workforce.R.layout.eaf_feature_popup_attachments_view_model:
                return AttachmentsViewModelBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_feature_popup_attribute_view_model:
                return AttributeViewModelBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_feature_popup_details_view_model:
                return DetailsViewModelBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_feature_popup_media_chart_view_model:
                return FeaturePopupMediaChartBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_feature_popup_media_image_detail_toolbar_view_model:
                return FeaturePopupMediaImageDetailToolbarBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_feature_popup_media_image_detail_view_model:
                return FeaturePopupMediaImageDetailBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_feature_popup_media_image_view_model:
                return FeaturePopupMediaImageBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_feature_popup_media_images_detail_view_model:
                return MediaImagesDetailBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_feature_popup_media_view_model:
                return MediaViewModelBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_feature_popup_photo_attachment_list_item:
                return PhotoAttachmentListItemBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_feature_popup_video_attachment_list_item:
                return VideoAttachmentListItemBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_feature_popup_view_model:
                return FeaturePopupViewModelBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_file_attachment_item_thumbnail_view_model:
                return FileAttachmentItemBinding.bind(view, bindingComponent);
            // The layout and legend item layouts both end in _view_model_layout rather than
            // _view_model, and getLayoutId's tags keep that same suffix.
            case com.esri.workforce.R.layout.eaf_layer_item_view_model_layout:
                return LayerItemBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_layers_header_view_model:
                return LayersHeaderBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_layers_legends_view_model:
                return LayersLegendsBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_layers_view_model:
                return EafLayersBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_legend_item_view_model_layout:
                return EafLegendItemBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_legends_view_model:
                return EafLegendsBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_line_chart_view_model:
                return EafLineChartBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_markup_color_picker_view_model:
                return EafMarkupColorPickerBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_markup_color_view_model:
                return EafMarkupColorBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_markup_element_detail_content_view_model:
                return MarkupElementDetailContentBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_markup_element_summary_view_model:
                return MarkupElementSummaryViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_markup_element_tool_palette:
                return MarkupElementToolPaletteBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_markup_label_view_model:
                return EafMarkupLabelViewBinding.bindView(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_markup_layer_list_view_model:
                return EafMarkupLayerListViewBinding.bindView(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_markup_layer_view_model:
                return EafMarkupLayerViewBinding.bindView(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_measure_tool_view_model:
                return EafMeasureToolViewBinding.bindView(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_photo_attachment_item_detail_view_model:
                return PhotoAttachmentDetailBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_photo_attachment_item_thumbnail_view_model:
                return PhotoAttachmentThumbnailBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_pie_chart_view_model:
                return PieChartViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_place_item_view_model:
                return PlaceItemViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_places_attributes_view_model:
                return PlaceAttributesViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_places_view_model:
                return PlacesViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_portal_item_sharing_view_model:
                return PortalItemSharingViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_sort_type_list_item_view_model:
                return SortTypeListItemViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_sort_type_list_view_model:
                return SortTypeListViewBinding.bind(view, bindingComponent);
            // eaf_symbol_image_view has no _view_model suffix, but it is still bound through the
            // usual static bind factory.
            case com.esri.workforce.R.layout.eaf_symbol_image_view:
                return SymbolImageViewBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_toolbar_view_model:
                return ToolbarViewModelBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_video_attachment_item_detail_view_model:
                return VideoAttachmentItemDetailViewModelBinding.bind(view, bindingComponent);
            case com.esri.workforce.R.layout.eaf_video_attachment_item_thumbnail_view_model:
                return VideoAttachmentThumbnailBinding.bind(view, bindingComponent);
        }
        // Reached only when no case matched, so an unknown or unsupported layout id gives null and
        // the caller must check for it.
        return null;
    }

    /**
     * The overload for layouts whose bindings span several root views. It ignores all its
     * arguments and gives null for every id, so no layout resolves through it.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        return null;
    }

    /**
     * Maps a root view's tag string to its layout resource id. Tags are written as the layout
     * folder, a slash, the layout file name and _0; for example, "layout/eaf_divider_view_model_0"
     * gives R.layout.eaf_divider_view_model. The result is meant to be passed as layoutId to
     * getDataBinder.
     */
    int getLayoutId(String tag) {
        // A switch on a String calls hashCode on its argument and would throw NullPointerException
        // for null, so null is turned into 0 here first.
        if (tag == null) {
            return 0;
        }
        // The cases are in no sorted order. That is harmless because a String switch matches by
        // equality and every case returns at once. Adding a tag that is already listed would not
        // compile.
        switch (tag) {
            case "layout/eaf_layers_header_view_model_0":
                return com.esri.workforce.R.layout.eaf_layers_header_view_model;
            case "layout/eaf_attachment_item_remote_section_0":
                return com.esri.workforce.R.layout.eaf_attachment_item_remote_section;
            case "layout/eaf_checkable_view_model_0":
                return com.esri.workforce.R.layout.eaf_checkable_view_model;
            // Both thumbnail tags, this v18 one and the plain one below, resolve to the same id.
            // getDataBinder then re-reads the tag to pick ThumbnailImageBinding or
            // AdjustableThumbnailImageBinding.
            case "layout-v18/eaf_basemap_item_thumbnail_image_view_0":
                return com.esri.workforce.R.layout.eaf_basemap_item_thumbnail_image_view;
            case "layout/eaf_feature_popup_photo_attachment_list_item_0":
                return com.esri.workforce.R.layout.eaf_feature_popup_photo_attachment_list_item;
            case "layout/eaf_bookmarks_places_view_model_0":
                return com.esri.workforce.R.layout.eaf_bookmarks_places_view_model;
            case "layout/eaf_feature_popup_video_attachment_list_item_0":
                return com.esri.workforce.R.layout.eaf_feature_popup_video_attachment_list_item;
            case "layout/eaf_legends_view_model_0":
                return com.esri.workforce.R.layout.eaf_legends_view_model;
            case "layout/assignment_details_command_list_view_model_0":
                return com.esri.workforce.R.layout.assignment_details_command_list_view_model;
            case "layout/eaf_markup_label_view_model_0":
                return com.esri.workforce.R.layout.eaf_markup_label_view_model;
            case "layout/eaf_browse_view_model_0":
                return com.esri.workforce.R.layout.eaf_browse_view_model;
            case "layout/eaf_places_view_model_0":
                return com.esri.workforce.R.layout.eaf_places_view_model;
            case "layout/eaf_command_list_view_model_0":
                return com.esri.workforce.R.layout.eaf_command_list_view_model;
            case "layout/eaf_feature_popup_media_chart_view_model_0":
                return com.esri.workforce.R.layout.eaf_feature_popup_media_chart_view_model;
            case "layout/eaf_pie_chart_view_model_0":
                return com.esri.workforce.R.layout.eaf_pie_chart_view_model;
            case "layout/eaf_cancelable_progress_indicator_0":
                return com.esri.workforce.R.layout.eaf_cancelable_progress_indicator;
            case "layout/eaf_bar_chart_view_model_0":
                return com.esri.workforce.R.layout.eaf_bar_chart_view_model;
            case "layout/eaf_toolbar_view_model_0":
                return com.esri.workforce.R.layout.eaf_toolbar_view_model;
            case "layout/eaf_sort_type_list_item_view_model_0":
                return com.esri.workforce.R.layout.eaf_sort_type_list_item_view_model;
            case "layout/eaf_markup_color_view_model_0":
                return com.esri.workforce.R.layout.eaf_markup_color_view_model;
            case "layout/eaf_symbol_image_view_0":
                return com.esri.workforce.R.layout.eaf_symbol_image_view;
            case "layout/eaf_layers_legends_view_model_0":
                return com.esri.workforce.R.layout.eaf_layers_legends_view_model;
            case "layout/eaf_basemap_tool_view_model_0":
                return com.esri.workforce.R.layout.eaf_basemap_tool_view_model;
            case "layout/eaf_drawer_navigation_view_model_0":
                return com.esri.workforce.R.layout.eaf_drawer_navigation_view_model;
            case "layout/eaf_cancelable_circular_progress_indicator_0":
                return com.esri.workforce.R.layout.eaf_cancelable_circular_progress_indicator;
            case "layout/eaf_audio_attachment_item_thumbnail_view_model_0":
                return com.esri.workforce.R.layout.eaf_audio_attachment_item_thumbnail_view_model;
            case "layout/eaf_description_list_preference_title_section_0":
                return com.esri.workforce.R.layout.eaf_description_list_preference_title_section;
            case "layout/eaf_feature_popup_media_image_view_model_0":
                return com.esri.workforce.R.layout.eaf_feature_popup_media_image_view_model;
            case "layout/eaf_video_attachment_item_thumbnail_view_model_0":
                return com.esri.workforce.R.layout.eaf_video_attachment_item_thumbnail_view_model;
            case "layout/eaf_photo_attachment_item_detail_view_model_0":
                return com.esri.workforce.R.layout.eaf_photo_attachment_item_detail_view_model;
            case "layout/eaf_markup_layer_list_view_model_0":
                return com.esri.workforce.R.layout.eaf_markup_layer_list_view_model;
            case "layout/eaf_portal_item_sharing_view_model_0":
                return com.esri.workforce.R.layout.eaf_portal_item_sharing_view_model;
            case "layout/eaf_feature_popup_details_view_model_0":
                return com.esri.workforce.R.layout.eaf_feature_popup_details_view_model;
            case "layout/eaf_drawer_header_view_model_0":
                return com.esri.workforce.R.layout.eaf_drawer_header_view_model;
            case "layout/eaf_legend_item_view_model_layout_0":
                return com.esri.workforce.R.layout.eaf_legend_item_view_model_layout;
            case "layout/eaf_layers_view_model_0":
                return com.esri.workforce.R.layout.eaf_layers_view_model;
            case "layout/eaf_photo_attachment_item_thumbnail_view_model_0":
                return com.esri.workforce.R.layout.eaf_photo_attachment_item_thumbnail_view_model;
            case "layout/eaf_file_attachment_item_thumbnail_view_model_0":
                return com.esri.workforce.R.layout.eaf_file_attachment_item_thumbnail_view_model;
            case "layout/eaf_attachment_items_details_view_model_0":
                return com.esri.workforce.R.layout.eaf_attachment_items_details_view_model;
            case "layout/assignment_detail_content_0":
                return com.esri.workforce.R.layout.assignment_detail_content;
            case "layout/eaf_feature_popup_media_images_detail_view_model_0":
                return com.esri.workforce.R.layout.eaf_feature_popup_media_images_detail_view_model;
            case "layout/eaf_browse_item_view_model_0":
                return com.esri.workforce.R.layout.eaf_browse_item_view_model;
            // This is the plain-folder twin of the v18 thumbnail tag above. Removing either case
            // would make views from that variant resolve to 0.
            case "layout/eaf_basemap_item_thumbnail_image_view_0":
                return com.esri.workforce.R.layout.eaf_basemap_item_thumbnail_image_view;
            case "layout/eaf_divider_view_model_0":
                return com.esri.workforce.R.layout.eaf_divider_view_model;
            case "layout/eaf_browse_search_view_model_0":
                return com.esri.workforce.R.layout.eaf_browse_search_view_model;
            case "layout/eaf_layer_item_view_model_layout_0":
                return com.esri.workforce.R.layout.eaf_layer_item_view_model_layout;
            case "layout/eaf_feature_popup_media_view_model_0":
                return com.esri.workforce.R.layout.eaf_feature_popup_media_view_model;
            case "layout/eaf_basemap_item_view_model_0":
                return com.esri.workforce.R.layout.eaf_basemap_item_view_model;
            case "layout/eaf_content_view_model_0":
                return com.esri.workforce.R.layout.eaf_content_view_model;
            case "layout/eaf_line_chart_view_model_0":
                return com.esri.workforce.R.layout.eaf_line_chart_view_model;
            case "layout/eaf_markup_element_detail_content_view_model_0":
                return com.esri.workforce.R.layout.eaf_markup_element_detail_content_view_model;
            case "layout/eaf_browse_heading_view_model_0":
                return com.esri.workforce.R.layout.eaf_browse_heading_view_model;
            case "layout/eaf_attachment_items_thumbnails_view_model_0":
                return com.esri.workforce.R.layout.eaf_attachment_items_thumbnails_view_model;
            case "layout/eaf_element_summary_view_model_0":
                return com.esri.workforce.R.layout.eaf_element_summary_view_model;
            case "layout/assignment_details_command_view_model_0":
                return com.esri.workforce.R.layout.assignment_details_command_view_model;
            // This tag has no eaf_ prefix, like the assignment tags, and must stay spelled exactly
            // as the layout file name. Otherwise it falls through to 0.
            case "layout/attachments_view_model_0":
                return com.esri.workforce.R.layout.attachments_view_model;
            case "layout/eaf_video_attachment_item_detail_view_model_0":
                return com.esri.workforce.R.layout.eaf_video_attachment_item_detail_view_model;
            case "layout/eaf_markup_layer_view_model_0":
                return com.esri.workforce.R.layout.eaf_markup_layer_view_model;
            case "layout/eaf_feature_popup_media_image_detail_view_model_0":
                return com.esri.workforce.R.layout.eaf_feature_popup_media_image_detail_view_model;
            case "layout/eaf_bookmark_item_view_model_0":
                return com.esri.workforce.R.layout.eaf_bookmark_item_view_model;
            case "layout/eaf_feature_popup_view_model_0":
                return com.esri.workforce.R.layout.eaf_feature_popup_view_model;
            case "layout/eaf_browse_toolbar_view_model_0":
                return com.esri.workforce.R.layout.eaf_browse_toolbar_view_model;
            case "layout/eaf_chart_legend_item_view_model_0":
                return com.esri.workforce.R.layout.eaf_chart_legend_item_view_model;
            case "layout/eaf_feature_popup_attachment_list_item_0":
                return com.esri.workforce.R.layout.eaf_feature_popup_attachment_list_item;
            case "layout/eaf_sort_type_list_view_model_0":
                return com.esri.workforce.R.layout.eaf_sort_type_list_view_model;
            case "layout/eaf_feature_popup_attribute_view_model_0":
                return com.esri.workforce.R.layout.eaf_feature_popup_attribute_view_model;
            case "layout/eaf_feature_popup_attachments_view_model_0":
                return com.esri.workforce.R.layout.eaf_feature_popup_attachments_view_model;
            case "layout/eaf_download_browse_item_view_model_0":
                return com.esri.workforce.R.layout.eaf_download_browse_item_view_model;
            case "layout/eaf_chart_legend_view_model_0":
                return com.esri.workforce.R.layout.eaf_chart_legend_view_model;
            case "layout/eaf_drawer_view_model_0":
                return com.esri.workforce.R.layout.eaf_drawer_view_model;
            case "layout/eaf_markup_element_summary_view_model_0":
                return com.esri.workforce.R.layout.eaf_markup_element_summary_view_model;
            case "layout/eaf_places_attributes_view_model_0":
                return com.esri.workforce.R.layout.eaf_places_attributes_view_model;
            case "layout/eaf_feature_popup_media_image_detail_toolbar_view_model_0":
                return com.esri.workforce.R.layout.eaf_feature_popup_media_image_detail_toolbar_view_model;
            case "layout/eaf_place_item_view_model_0":
                return com.esri.workforce.R.layout.eaf_place_item_view_model;
            case "layout/eaf_markup_color_picker_view_model_0":
                return com.esri.workforce.R.layout.eaf_markup_color_picker_view_model;
            case "layout/eaf_markup_element_tool_palette_0":
                return com.esri.workforce.R.layout.eaf_markup_element_tool_palette;
            case "layout/eaf_attachment_items_vertical_list_0":
                return com.esri.workforce.R.layout.eaf_attachment_items_vertical_list;
            case "layout/eaf_measure_tool_view_model_0":
                return com.esri.workforce.R.layout.eaf_measure_tool_view_model;
            // This tag resolves to the id that getDataBinder binds with
            // ToolbarViewBinding.bindView.
            case "layout/eaf_attachment_item_detail_toolbar_view_model_0":
                return com.esri.workforce.R.layout.eaf_attachment_item_detail_toolbar_view_model;
            case "layout/eaf_command_view_model_0":
                return com.esri.workforce.R.layout.eaf_command_view_model;
            case "layout/eaf_bookmarks_view_model_0":
                return com.esri.workforce.R.layout.eaf_bookmarks_view_model;
        }
        // An unrecognised tag gives 0, the same value as a null tag, so callers cannot tell the
        // two cases apart from the result alone.
        return 0;
    }

    /**
     * Turns a numeric property id into its name by using the id as an index into
     * InnerBrLookup.sKeys. For example, 0 gives "_all", 2 gives "account", and -1 gives null.
     */
    String convertBrIdToString(int id) {
        // Checking both bounds turns an out-of-range id into null instead of an
        // ArrayIndexOutOfBoundsException. The upper bound follows the array length, so adding or
        // removing names moves it automatically.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        // An in-range id is returned as stored, with no further check. The last valid index,
        // length minus one, gives "visible".
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Holds the id-to-name table in a nested class, so the mapper reads it only through
     * InnerBrLookup.sKeys.
     */
    static class InnerBrLookup {
        /**
         * A name's position in this array is its id, so "_all" is 0 and every later name counts on
         * from there in alphabetical order. Inserting, removing or reordering an entry changes the
         * name that every later id resolves to. New names therefore have to go where their ids
         * expect them.
         */
        static String[] sKeys = new String[]{
            "_all",
            "accessory",
            "account",
            "actionViewModel",
            "areaChecked",
            "arrowEnabled",
            "attributes",
            "basemapItemViewModels",
            "browseItem",
            "canChangeLayerVisibility",
            "canToggleLayerVisibility",
            "cancelListener",
            "checked",
            "checkingForMoreItems",
            "childContent",
            "color",
            "colors",
            "columnCount",
            "compact",
            "configurer",
            "consumer",
            "content",
            "contentType",
            "controlsVisible",
            "convertToCircleRunnable",
            "convertToRectangleRunnable",
            "convertToStraightLineRunnable",
            "createDate",
            "currentColor",
            "currentLayer",
            "deleteRunnable",
            "description",
            "detail1",
            "detail2",
            "displayTitle",
            "displayedValue",
            "downloadConfig",
            "downloadErrorMessage",
            "downloadFailed",
            "downloadInfo",
            "downloadProgress",
            "downloadable",
            "downloaded",
            "downloadedProgress",
            "downloading",
            "drawer",
            "drawerOpen",
            "duration",
            "durationMillis",
            "editable",
            "element",
            "elementSummaryViewModel",
            "emptyMapsDescription",
            "emptyMapsTitle",
            "enableSideSwipe",
            "errorMessage",
            "expanded",
            "extent",
            "favorite",
            "fileSize",
            "fileSizeBytes",
            "filled",
            "firstFrame",
            "firstFrameThumbnail",
            "focused",
            "geometry",
            "groups",
            "header",
            "heading",
            "icon",
            "iconColorResId",
            "iconId",
            "iconResourceId",
            "indeterminate",
            "initialItem",
            "isFullscreen",
            "isVisible",
            "itemViewModels",
            "label",
            "labels",
            "layerItemViewModelsFlatList",
            "layers",
            "legendInfos",
            "legendItemViewModelsFlatList",
            "legendItems",
            "legendProvider",
            "linearChecked",
            "loadStatus",
            "loaded",
            "loading",
            "loadingFailed",
            "location",
            "mapScale",
            "markupElement",
            "measurementText",
            "menuItems",
            "modifyDate",
            "name",
            "navigationIconId",
            "navigationRunnable",
            "notes",
            "owner",
            "payload",
            "pickColorRunnable",
            "places",
            "playing",
            "queryHintText",
            "queryText",
            "readOnly",
            "refreshing",
            "revertShapeRunnable",
            "scrollPosition",
            "scrollView",
            "scrollViewId",
            "searchActive",
            "selected",
            "selectedElement",
            "selectedItemPosition",
            "selectedViewModel",
            "shareOrg",
            "sharePublic",
            "showPreviewFrame",
            "showProgressBar",
            "singleLine",
            "size",
            "snippet",
            "status",
            "subtitle",
            "symbol",
            "tabs",
            "thumbnail",
            "title",
            "toggleArrowheadRunnable",
            "toggleFillRunnable",
            "toolPaletteViewModel",
            "toolbar",
            "toolbarViewModel",
            "type",
            "unit",
            "unsupportedJson",
            "uri",
            "value",
            "valueAutoLinkMask",
            "viewModel",
            "visible"};

        /**
         * The private constructor stops InnerBrLookup from being instantiated, so the table is
         * used only through its static field.
         */
        private InnerBrLookup() {
        }
    }
}
