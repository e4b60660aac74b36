package com.minetec.unrealnotepad.activity

// Out of the build (build-excluded.txt): the Locked screen's selection popup "move" waits for MoveToFolderFragment;
// when it comes in, this goes back into LockActivity.showNotesSelectedMoreOptions (moveOption's listener).
//                optionMove.setOnClickListener {
//                    popup.dismiss()
//                    showMoveToFolderSheet(this@LockActivity)
//                }
