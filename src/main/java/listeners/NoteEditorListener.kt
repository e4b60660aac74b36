package listeners

// What the note editor hears from the sheets and panels it opens.
interface NoteEditorListener
