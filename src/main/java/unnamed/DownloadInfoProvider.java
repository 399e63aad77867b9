package unnamed;

/**
 * Gives the download state of an item.
 */
public interface DownloadInfoProvider {

    DownloadInfo getViewModel();
}
