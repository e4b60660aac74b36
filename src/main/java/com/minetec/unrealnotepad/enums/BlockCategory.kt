package com.minetec.unrealnotepad.enums

// The pages of the editor's block picker (BlockPickerFragment), in page order.
enum class BlockCategory { TEXT, LIST, MEDIA, MORE }
