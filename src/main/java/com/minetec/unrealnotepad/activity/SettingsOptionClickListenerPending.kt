package com.minetec.unrealnotepad.activity


// The kinds of SettingsOptionClickListener whose classes are not in the build yet; each goes back into its
// when (kind) as its class comes in.
            4 -> (target as OpenVideoFullScreenActivity).onBackPressedDispatcher.onBackPressed()
