/*
 * Declares a view model whose dependency container, attachment list, attachment service, list view
 * model and snackbar helper are all lateinit; only the list view model is publicly readable.
 */
package unnamed

import com.esri.appframework.models.attachments.service.FeatureAttachmentService

class AttachmentsViewModel2 protected constructor() :
        BaseViewModel(0) {

  private lateinit var dependencyContainer : DependencyContainer
  private lateinit var attachmentItems : AttachmentItemList
  private lateinit var service : FeatureAttachmentService
  lateinit var attachmentItemsViewModel : AttachmentListViewModel
    private set
  private lateinit var snackbarHelper : SnackbarHelper
}
