package com.minetec.unrealnotepad.fragment.folderIcon

// Out of the build (build-excluded.txt). The emoji page of IconPickerSheet's pager, kept as it was; it goes back
// after the solid icons page in IconPickerSheet.onCreateView once EmojiIconsFragment is in the build (its pages need
// FileIconsFragment and app.home.MediaAdapter, its layout and binding, and the emoji tabs).

            fragments.add(EmojiIconsFragment().apply { setIconCallback(this@IconPickerSheet) })
