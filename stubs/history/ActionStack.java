package history;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the drawing-view library's undo/redo history (the library is not served by the registry): two
 * stacks of {@link ActionItem}s; a new change goes on the undo stack and empties the redo stack.
 */
public class ActionStack {
    private final List<ActionItem> undoStack = new ArrayList<>();
    private final List<ActionItem> redoStack = new ArrayList<>();

    public List<ActionItem> getUndoStack() { return undoStack; }

    public List<ActionItem> getRedoStack() { return redoStack; }

    public void addAction(ActionItem item) {
        push(undoStack, item);
        redoStack.clear();
    }

    public void push(List<ActionItem> stack, ActionItem item) { stack.add(item); }

    public ActionItem pop(List<ActionItem> stack) { return stack.remove(stack.size() - 1); }
}
