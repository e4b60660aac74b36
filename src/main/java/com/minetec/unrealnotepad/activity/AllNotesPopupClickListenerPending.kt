// Holding file (out of the build): AllNotesPopupClickListener's action 6 (move to folder), which
// goes back into its `when` once MoveToFolderFragment is in the build, with the import
// com.minetec.unrealnotepad.fragment.MoveToFolderFragment.
            6 -> {
                popup.dismiss()
                val moveToFolderFragment = MoveToFolderFragment()
                // The activity is the fragment's listener, so the chosen folder is reported back
                // to it.
                moveToFolderFragment.listener = allNotesActivity
                moveToFolderFragment.show(allNotesActivity.supportFragmentManager, "Move")
            }
