// Part of the mapping-runtime stand-in (the runtime is not served): the files of a map package,
// which is a folder or a zip archive of one.
package com.esri.arcgisruntime.mapping;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the named files of a package folder or package zip file.
 */
final class PackageFiles {

  private final File mFile;

  PackageFiles(String path) {
    mFile = new File(path);
  }

  String getPath() {
    return mFile.getPath();
  }

  byte[] read(String name) throws IOException {
    if (mFile.isDirectory()) {
      return readAll(new FileInputStream(new File(mFile, name)));
    }
    try (ZipFile zip = new ZipFile(mFile)) {
      ZipEntry entry = zip.getEntry(name);
      if (entry == null) {
        throw new FileNotFoundException(name + " is not in " + mFile);
      }
      return readAll(zip.getInputStream(entry));
    }
  }

  static byte[] readAll(InputStream stream) throws IOException {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int count = stream.read(buffer); count >= 0; count = stream.read(buffer)) {
        bytes.write(buffer, 0, count);
      }
      return bytes.toByteArray();
    } finally {
      stream.close();
    }
  }
}
