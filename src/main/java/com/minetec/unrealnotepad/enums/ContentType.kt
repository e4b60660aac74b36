package com.minetec.unrealnotepad.enums

/** What a share into the app carries (GetShareContentActivity): plain text, an image or a video. */
enum class ContentType { TEXT, IMAGE, VIDEO }
