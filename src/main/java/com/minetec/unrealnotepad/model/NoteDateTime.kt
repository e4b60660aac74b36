package com.minetec.unrealnotepad.model

/** A note's saved date and time, as the trash preview shows them ("date at time"). */
data class NoteDateTime(val date: String, val time: String)
