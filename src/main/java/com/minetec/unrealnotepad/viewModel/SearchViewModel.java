/*
 * Filters notes into the shared filteredNotes list and publishes it through resultsLiveData. Each
 * filter clears the list, adds each matching note at most once, then calls setValue. Because of
 * setValue, filters must run on the main thread, and observers always receive the same list
 * instance. Attachment kinds are recognized by comparing a body's TAG and file-path suffix with
 * strings loaded from resources.
 */
package com.minetec.unrealnotepad.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.minetec.unrealnotepad.repository.NoteRepository;

import com.minetec.unrealnotepad.R;
import com.minetec.unrealnotepad.database.entity.Note;
import com.minetec.unrealnotepad.database.entity.NoteBody;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SearchViewModel extends AndroidViewModel {

    public final NoteRepository noteRepository;

    /**
     * Source for every filter and for distinctColors; it starts empty and must be assigned before
     * any filter can find a note.
     */
    public List<Note> notes;

    public final List<Note> filteredNotes;

    public final MutableLiveData<List<Note>> resultsLiveData;

    public SearchOptionState optionState;

    public final String jpgTag;
    public final String pngTag;
    public final String gifTag;
    public final String mp4Tag;

    public final String checkboxTag;
    public final String audioTag;
    public final String imageTag;

    public int selectedColor;

    public SearchViewModel(Application application) {
        super(application);

        noteRepository = new NoteRepository(application);

        notes = EmptyList.INSTANCE;

        // Reused by every filter instead of allocating a new list.
        filteredNotes = new ArrayList<>();

        resultsLiveData = new MutableLiveData<>();

        optionState = SearchOptionState.EMPTY;

        selectedColor = -1;

        // Tag values come from string resources, so every comparison follows whatever those
        // resources hold.
        String jpg = application.getString(R.string.JPG);
        jpgTag = jpg;

        String png = application.getString(R.string.PNG);
        pngTag = png;

        String gif = application.getString(R.string.GIF);
        gifTag = gif;

        String mp4 = application.getString(R.string.MP4);
        mp4Tag = mp4;

        String c = application.getString(R.string.C);
        checkboxTag = c;

        String a = application.getString(R.string.A);
        audioTag = a;

        String i = application.getString(R.string.I);
        imageTag = i;
    }

    /**
     * Returns each background color once, in order of first appearance: colors [A, B, A] become
     * [A, B] because the LinkedHashSet drops repeats but keeps insertion order.
     */
    public final List<Integer> distinctColors() {
        List<Integer> colors = new ArrayList<>();
        LinkedHashSet<Integer> tempColors = new LinkedHashSet<>();

        for (Note note : notes) {
            colors.add(note.getNoteBg().getColor());
        }

        tempColors.clear();
        tempColors.addAll(colors);

        colors.clear();
        colors.addAll(tempColors);

        return colors;
    }

    public final void filterCheckbox() {
        filteredNotes.clear();

        for (Note note : notes) {
            for (NoteBody noteBody : note.getBody()) {
                // Intrinsics.areEqual is null-safe, so a body with no TAG does not match.
                if (Intrinsics.areEqual(noteBody.getTAG(), checkboxTag)) {
                    filteredNotes.add(note);
                    // Stopping at the first match adds a note with several checkbox bodies only
                    // once.
                    break;
                }
            }
        }

        resultsLiveData.setValue(filteredNotes);
    }

    public final void filterPhotos() {
        filteredNotes.clear();

        for (Note note : notes) {
            for (NoteBody noteBody : note.getBody()) {
                // The suffix match is case-sensitive, so a path's extension must match the tag's
                // case exactly.
                if (Intrinsics.areEqual(noteBody.getTAG(), imageTag)
                        && (StringsKt.endsWith(noteBody.getTxtPath(), jpgTag, false)
                        || StringsKt.endsWith(noteBody.getTxtPath(), pngTag, false)
                        || StringsKt.endsWith(noteBody.getTxtPath(), gifTag, false))) {
                    filteredNotes.add(note);
                    break;
                }
            }
        }

        resultsLiveData.setValue(filteredNotes);
    }

    public final void filterVideos() {
        filteredNotes.clear();

        for (Note note : notes) {
            for (NoteBody noteBody : note.getBody()) {
                // Videos are image-tagged bodies whose path ends with the mp4 tag, so this differs
                // from filterPhotos only in the suffix.
                if (Intrinsics.areEqual(noteBody.getTAG(), imageTag)
                        && StringsKt.endsWith(noteBody.getTxtPath(), mp4Tag, false)) {
                    filteredNotes.add(note);
                    break;
                }
            }
        }

        resultsLiveData.setValue(filteredNotes);
    }

    public final void filterAudio() {
        filteredNotes.clear();

        for (Note note : notes) {
            for (NoteBody noteBody : note.getBody()) {
                if (Intrinsics.areEqual(noteBody.getTAG(), audioTag)) {
                    filteredNotes.add(note);
                    break;
                }
            }
        }

        resultsLiveData.setValue(filteredNotes);
    }

    /**
     * This method filters notes that have an image or audio body
     */
    public final void filterImageOrAudio() {
        filteredNotes.clear();

        for (Note note : notes) {
            for (NoteBody noteBody : note.getBody()) {
                // Unlike filterPhotos, any image-tagged body counts here whatever its suffix, so
                // notes with videos are included too.
                if (Intrinsics.areEqual(noteBody.getTAG(), imageTag) || Intrinsics.areEqual(noteBody.getTAG(), audioTag)) {
                    filteredNotes.add(note);
                    break;
                }
            }
        }

        resultsLiveData.setValue(filteredNotes);
    }

    public final void filterReminder() {
        filteredNotes.clear();

        for (Note note : notes) {
            // Only notes whose reminder flag is true are kept; body contents are not examined.
            if (note.getNoteReminderStatus()) {
                filteredNotes.add(note);
            }
        }

        resultsLiveData.setValue(filteredNotes);
    }

    public final void filterByColor(int color) {
        filteredNotes.clear();

        for (Note note : notes) {
            // Exact int match, alpha included, against the background color, as returned by
            // distinctColors.
            if (note.getNoteBg().getColor() == color) {
                filteredNotes.add(note);
            }
        }

        resultsLiveData.setValue(filteredNotes);
    }

    public final void setOptionState(SearchOptionState searchOptionState) {
        this.optionState = searchOptionState;
    }

    /**
     * EMPTY is the state a new view model starts in.
     */
    public enum SearchOptionState {
        EMPTY, COLOR, ATTACHMENTS, CHECKBOX, PHOTO, VIDEO, AUDIO, REMINDER;
    }
}
