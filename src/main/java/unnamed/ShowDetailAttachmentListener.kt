/*
 * Handles attachment clicks. Photo and video items open in a full-screen detail dialog that pages
 * through the shared attachment list, and other items open in an external app through a view
 * intent. While the dialog is up, the snackbar helper points at the dialog's view, and the
 * previous view is restored on dismiss. Removing items from the list dismisses an open dialog. If
 * the external activity fails to start, a snackbar reports it, and its Details action opens an
 * explanatory alert.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.databinding.ObservableList
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import com.esri.appframework.R

class ShowDetailAttachmentListener(
        val dependencyContainer: DependencyContainer,
        private val attachmentItems: AttachmentItemList,
        private val toolbarViewModel: AttachmentDetailViewModel?,
        val snackbarHelper: SnackbarHelper?) : AttachmentClickListener {

  /**
   * Set when a detail dialog is shown and cleared by its dismiss listener; showDetail checks it so
   * that only one dialog opens.
   */
  private var dialog: ViewControllerDialog? = null

  init {
    attachmentItems.items.addOnListChangedCallback(object : ObservableListCallback<ObservableList<AttachmentItem2>>() {
      // Only range removals are handled here, and any removal, whatever its range, dismisses an
      // open detail dialog.
      override fun onItemRangeRemoved(sender: ObservableList<AttachmentItem2>?, positionStart: Int, itemCount: Int) {
        dialog?.dismiss()
      }
    })
  }

  override fun onClick(view: View, attachmentItem: AttachmentItem2) {
    when (attachmentItem) {
      is PhotoAttachmentItem, is VideoAttachmentItem -> showDetail(attachmentItem)
      else -> openAttachment(attachmentItem)
    }
  }

  private fun showDetail(attachmentItem: AttachmentItem2) {
    // Does nothing while a dialog is already showing, so repeated clicks don't stack dialogs.
    if (dialog?.isShowing != true) {
      val itemsViewModel = AttachmentListViewModel(
              R.layout.eaf_attachment_items_details_view_model,
              this@ShowDetailAttachmentListener.attachmentItems,
              AttachmentItemViewModelFactory(
                      R.layout.eaf_photo_attachment_item_detail_view_model,
                      R.layout.eaf_video_attachment_item_detail_view_model
              ).apply {
                // Only downloaded or local attachments get a detail view
                validator = {
                  listOf(AttachmentItem2.AttachmentStatus.DOWNLOADED, AttachmentItem2.AttachmentStatus.LOCAL).contains(it.status)
                }
              })
      toolbarViewModel?.isVisible = true
      itemsViewModel.toolbarViewModel = this@ShowDetailAttachmentListener.toolbarViewModel
      // Starts the pager at the clicked item's view model; if no view model wraps that item,
      // initialItem is null.
      itemsViewModel.initialItem = itemsViewModel.itemViewModels.firstOrNull { it.attachmentItem == attachmentItem }

      val controller = ViewModelViewController(itemsViewModel)
      controller.host = dependencyContainer

      // Captured before the dialog swaps in its own view, so that dismiss can restore it. If it
      // was null, nothing is restored and the helper keeps the dialog's view.
      val previousSnackbarView = snackbarHelper?.view
      dialog = ViewControllerDialog.Builder(controller)
              .setFullScreen(true)
              .setHasToolbar(false)
              .setOnCreateViewListener(object : Callback2<View> {
                override fun onResult(view: View) {
                  snackbarHelper?.view = view
                }
              })
              .setDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                  this@ShowDetailAttachmentListener.dialog = null
                  if (previousSnackbarView != null) {
                    snackbarHelper?.view = previousSnackbarView
                  }
                }
              })
              .showDialog()
      // Set after the dialog exists; the toolbar's navigation action dismisses whichever dialog is
      // current when it runs.
      toolbarViewModel?.navigationRunnable = object : Runnable {
        override fun run() {
          dialog?.dismiss()
        }
      }
    }
  }

  private fun openAttachment(attachmentItem: AttachmentItem2) {
    // Only downloaded or local items that have a URI and a current activity are launched; every
    // other path just logs.
    when (attachmentItem.status) {
      AttachmentItem2.AttachmentStatus.DOWNLOADED, AttachmentItem2.AttachmentStatus.LOCAL -> {
        if (attachmentItem.uri != null) {
          val activity = dependencyContainer.activity
          if (activity != null) {
            try {
              activity.startActivity(attachmentItem.createViewIntent())
            } catch (e: Throwable) {
              showOpenFailure(activity, attachmentItem, e)
            }
          } else {
            Log.e(TAG, "no current activity!")
          }
        } else {
          Log.e(TAG, "attachment has no URI")
        }
      }
      else -> Log.d(TAG, "attachment not downloaded/local")
    }
  }

  private fun showOpenFailure(activity: Activity, attachmentItem: AttachmentItem2, e: Throwable) {
    // Looks up the container's activity when tapped, not the activity captured at the time of
    // failure.
    val viewFailedDialog: (View) -> Unit = {
      DialogUtils.showAlertDialog(
              dependencyContainer.activity,
              R.string.eaf_attachment_view_failed_title,
              R.string.eaf_attachment_view_failed)
    }
    // A missing handler gets an alert naming the content type; any other failure gets a generic
    // view-failed alert.
    val function: (View) -> Unit = when (e) {
      is ActivityNotFoundException -> NoActivityDialogFunction(activity, attachmentItem)
      else -> viewFailedDialog
    }

    // With no snackbar helper, the failure is not shown at all.
    snackbarHelper
            ?.makeSnackbarFromResource(
                    R.string.eaf_attachment_cant_be_opened, Snackbar.LENGTH_LONG)
            ?.setAction(R.string.eaf_details, function)
            ?.show()
  }

  private class NoActivityDialogFunction(
          private val activity: Activity,
          private val attachmentItem: AttachmentItem2) : (View) -> Unit {

    override fun invoke(view: View) {
      showNoActivityDialog(view)
    }

    private fun showNoActivityDialog(view: View) {
      AlertDialog.Builder(activity).apply {
        setTitle(R.string.eaf_attachment_view_failed_title)
        setMessage(activity.getString(R.string.eaf_attachment_view_failed_no_activity,
                attachmentItem.contentType))

        // A null listener means OK simply closes the alert.
        setPositiveButton(R.string.eaf_ok, null)
        show()
      }
    }
  }

  companion object {
    val TAG = "ShowDetailAttchItmLstnr"
  }
}
