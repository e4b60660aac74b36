/*
 * Implements okio file operations on top of `java.nio.file.Files`, converting NIO failures into
 * `java.io` exceptions. `atomicMove` replaces the target atomically, and `metadataOrNull` reads
 * basic attributes without following links. Symlink targets go back through
 * `AppServicesHelper.toPath`, and zero file times become null.
 */
package okio

import app.core.AppServicesHelper
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.file.FileSystemException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.NoSuchFileException
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.FileTime

class NioSystemFileSystem : w_2() {
  override fun atomicMove(
    source: Path,
    target: Path,
  ) {
    try {
      // `REPLACE_EXISTING` overwrites an existing target. A missing source becomes
      // `FileNotFoundException`, and a file system that cannot move atomically gives
      // `IOException`.
      Files.move(
        source.toNioPath(),
        target.toNioPath(),
        StandardCopyOption.ATOMIC_MOVE,
        StandardCopyOption.REPLACE_EXISTING,
      )
    } catch (e: NoSuchFileException) {
      throw FileNotFoundException(e.message)
    } catch (e: UnsupportedOperationException) {
      throw IOException("atomic move not supported")
    }
  }

  override fun metadataOrNull(path: Path): androidx.constraintlayout.core.widgets.analyzer.e? {
    val nioPath = path.toNioPath()
    val attributes: BasicFileAttributes =
      try {
        // With `NOFOLLOW_LINKS`, a symlink describes the link itself. A missing path throws
        // `NoSuchFileException`, a `FileSystemException`, so the method returns null.
        Files.readAttributes(nioPath, BasicFileAttributes::class.java, LinkOption.NOFOLLOW_LINKS)
      } catch (e: FileSystemException) {
        return null
      }
    // The link target is read only for symlinks and is converted without normalization.
    val symlinkTarget = if (attributes.isSymbolicLink) Files.readSymbolicLink(nioPath) else null
    return androidx.constraintlayout.core.widgets.analyzer.e(
      attributes.isRegularFile,
      attributes.isDirectory,
      symlinkTarget?.let { AppServicesHelper.toPath(it.toString(), false) },
      attributes.size(),
      attributes.creationTime()?.fileTimeToMillis(),
      attributes.lastModifiedTime()?.fileTimeToMillis(),
      attributes.lastAccessTime()?.fileTimeToMillis(),
    )
  }

  override fun toString(): String = "NioSystemFileSystem"

  companion object {
    /** Returns the time in milliseconds, or null when it is zero. */
    @JvmStatic
    fun FileTime.fileTimeToMillis(): Long? {
      val millis = toMillis()
      return if (millis == 0L) null else millis
    }
  }
}
