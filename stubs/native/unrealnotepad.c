/*
 * Stand-in for the note editor's native library (libunrealnotepad.so), which is not in the first commit.
 * CreateNoteActivity's companion loads it with System.loadLibrary("unrealnotepad"); its one native member,
 * `external fun iB`, is called nowhere, so this library defines no JNI function: it only has to load.
 * The build compiles it with the host's C compiler into target/native, which the tests' java.library.path names.
 */
const char unrealnotepad_stand_in[] = "unrealnotepad stand-in";
