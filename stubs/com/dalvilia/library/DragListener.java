// Stand-in for the drag-container library's listener (com.dalvilia.library, not the library's
// code): DragContainer calls it when a drag past the end of its content is released far enough.
package com.dalvilia.library;

public interface DragListener {
    void onDragEvent();
}
