// Stand-in for the mapping runtime's LocalItem, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

import java.io.IOException;

/**
 * The item of a package on the device.
 */
public class LocalItem extends Item {

  private final PackageFiles mFiles;

  LocalItem(PackageFiles files) {
    mFiles = files;
  }

  public String getPath() {
    return mFiles.getPath();
  }

  /**
   * The package's thumbnail image; it fails when the package has none.
   */
  public ListenableFuture<byte[]> fetchThumbnailAsync() {
    try {
      return ResultFuture.of(mFiles.read(MobileMapPackage.THUMBNAIL));
    } catch (IOException e) {
      return ResultFuture.failed(e);
    }
  }
}
