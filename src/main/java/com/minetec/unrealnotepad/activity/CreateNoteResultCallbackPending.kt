/*
 * Handles the photo picker's result while a note is being created: a non-null Uri is added to the
 * note as an image, and the stored path that comes back becomes the note's cover photo.
 */
package com.minetec.unrealnotepad.activity

import android.net.Uri

// Holding file, out of the build: the branch of CreateNoteResultCallback whose screen is not in the build
// yet (the cover photo picked from the gallery); it goes back into onActivityResult's when (callbackId).
            // A null Uri means the picker was cancelled and nothing changes.
            PICK_PHOTO_CALLBACK -> {
                // The result arrives untyped, and the cast expects a Uri or null.
                val photoUri = result as Uri?
                if (photoUri != null) {
                    activity.addImageFromUri(photoUri, true) { path -> activity.setCoverPhoto(path) }
                }
            }

