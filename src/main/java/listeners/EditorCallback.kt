package listeners

// The screen a block editor reports Enter and Backspace to (UnRichEditor.onEnterKeyListener).
interface EditorCallback
