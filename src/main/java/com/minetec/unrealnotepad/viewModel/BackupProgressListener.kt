/*
 * One listener serves both Drive transfer directions. The media uploader and downloader each call
 * their own progressChanged overload, and only the in-progress state posts a value.
 */
package com.minetec.unrealnotepad.viewModel

import com.google.api.client.googleapis.media.MediaHttpDownloader
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener
import com.google.api.client.googleapis.media.MediaHttpUploader
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener

/** Posts the percent of a Drive upload or download to the view model's progressLiveData. */
class BackupProgressListener(private val model: BackupViewModel) : MediaHttpUploaderProgressListener, MediaHttpDownloaderProgressListener {
    override fun progressChanged(uploader: MediaHttpUploader) {
        // progress is a fraction from 0 to 1, so 0.42 posts 42. The initiation and complete states
        // post nothing. postValue, unlike setValue, may be called from any thread.
        if (uploader.uploadState == MediaHttpUploader.UploadState.MEDIA_IN_PROGRESS) model.progressLiveData.postValue((uploader.progress * 100).toInt())
    }

    override fun progressChanged(downloader: MediaHttpDownloader) {
        // Downloads use the same scaling and state check.
        if (downloader.downloadState == MediaHttpDownloader.DownloadState.MEDIA_IN_PROGRESS) model.progressLiveData.postValue((downloader.progress * 100).toInt())
    }
}
