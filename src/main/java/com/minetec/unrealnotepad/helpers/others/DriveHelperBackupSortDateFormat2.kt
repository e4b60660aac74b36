package com.minetec.unrealnotepad.helpers.others

import java.text.SimpleDateFormat
import java.util.Locale

// Sortable form of a backup's modified time
internal val backupSortDateFormat =
    lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()) }
