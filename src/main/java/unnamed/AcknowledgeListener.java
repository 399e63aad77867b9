/*
 * When the bottom banner is clicked, finds the assignment behind the map's selected item and
 * commits it as read. An AcknowledgeCallback reports any failure through the controller.
 */
package unnamed;

/**
 * This listener marks the selected assignment as read when the banner is clicked.
 */
class AcknowledgeListener implements BottomBanner.BannerClickListener {

  final BaseAssignmentController controller;
  final ProjectMapViewController mapController;

  AcknowledgeListener(BaseAssignmentController baseAssignmentController, ProjectMapViewController mapController) {
    this.controller = baseAssignmentController;
    this.mapController = mapController;
  }

  @Override
  public void onBannerClick(BottomBanner bottomBanner) {
    SectionedContent.ContentItem item = mapController.getSelectedItem();
    WorkerMapModel model = controller.model;
    // The selected item and the looked-up assignment are dereferenced directly, so a click needs a
    // current selection that maps to a known assignment.
    Assignment assignment = model.findFeature(item.getElement());

    assignment.commitRead(true, new AcknowledgeCallback(this));
  }
}
