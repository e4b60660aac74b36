package com.minetec.unrealnotepad.enums

// What a media permission or picker is asked for; the editor's picker switches on the ordinal:
// image, video, cover image, files.
enum class PermissionFor { IMAGE, VIDEO, COVER, FILES }
