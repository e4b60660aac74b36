package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each preferences snapshot to the setting picked by [preferenceInt], through that setting's
 * collector and its default. The value's type depends on the number, so callers cast it.
 */
class PreferenceFlow(private val data: Flow<Preferences>, private val preferenceInt: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        data.collect(
            when (preferenceInt) {
                1 -> NotesSortingCollector(collector)
                3 -> DropDownFolderIdMapper(collector)
                4 -> FolderLayoutCollector(collector)
                5 -> FolderSortingCollector(collector)
                6 -> FontChosenCollector(collector)
                7 -> NotesPasscodeCollector(collector)
                8 -> LaunchInFoldersCollector(collector)
                9 -> LayoutCollector(collector)
                10, 11 -> ModeCollector(collector)
                12 -> DriveInfoMapper(collector)
                13 -> RecentSearchesCollector(collector)
                16 -> ShowCalendarCollector(collector)
                17 -> ShowDateTimeCollector(collector)
                18 -> ShowNoteBodyCollector(collector)
                else -> FlowCollector {}
            }
        )
    }
}

/** PreferenceFlow typed by the caller's declared result. */
@Suppress("UNCHECKED_CAST")
fun <T> MappedFlow(data: Flow<Preferences>, preferenceInt: Int) = PreferenceFlow(data, preferenceInt) as Flow<T>
