package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.R

// The kinds of BottomSheetShowListener whose classes are not in the build yet; each goes back into its
// when (kind) as its class comes in.
            0 -> {
                val fragment = owner as LockDialogFragment
                val sheet = (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.sheetTitle) ?: return
                // Kept on the fragment so that later code, such as the backup password toggle, can
                // resize the same sheet.
                fragment.apply { bottomSheet = sheet }
                sheet.apply {
                    setBackgroundResource(R.drawable.sheet)
                    // H is passed the sheet's measured height, so the sheet opens at its full
                    // laid-out size.
                    BottomSheetBehavior.from(sheet).H(sheet.height)
                }
            }
            // Kind 1 does no owner cast, so it works with any BottomSheetDialogFragment, and it
            // uses a transparent background.
            2 -> {
                val fragment = owner as PasscodeFragment
                val sheet = (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.sheetTitle) ?: return
                fragment.apply { bottomSheet = sheet }
                sheet.apply {
                    setBackgroundResource(R.drawable.sheet)
                    BottomSheetBehavior.from(sheet).H(sheet.height)
                }
            }
            // Kinds 4, 7 and every value above 6 use the dark sheet background or the plain sheet,
            // add 300 dp to the height passed to H, call L0(false) on the owner and do not store
            // the sheet on it.
            6 -> {
                val fragment = owner as RestoreBackupFragment
                val sheet = (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.sheetTitle) ?: return
                fragment.apply { bottomSheet = sheet }
                sheet.apply {
                    setBackgroundResource(R.drawable.sheet)
                    BottomSheetBehavior.from(sheet).H(sheet.height)
                }
            }
