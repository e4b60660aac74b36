package callbacks

/** The host of VoiceNoteDialog: the note editor, which takes the recording as a voice note block. */
interface VoiceRecordListener
