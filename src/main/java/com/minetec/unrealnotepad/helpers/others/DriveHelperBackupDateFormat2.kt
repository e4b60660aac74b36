package com.minetec.unrealnotepad.helpers.others

import java.text.SimpleDateFormat
import java.util.Locale

// Date shown for a backup in the backups list
internal val backupDateFormat =
    lazy { SimpleDateFormat("MMM d, yyyy  •  hh:mm a", Locale.getDefault()) }
