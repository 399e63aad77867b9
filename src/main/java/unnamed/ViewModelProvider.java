/*
 * Single-method interface for objects that supply a DownloadInfo through getViewModel.
 */
package unnamed;

public interface ViewModelProvider {
    DownloadInfo getViewModel();
}
