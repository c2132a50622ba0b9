/*
 * Undo and redo actions, with queries for whether each one is currently possible.
 */
package com.example.ccpaintview.interfaces;

public interface UndoCommand {

    void undo();

    void redo();

    boolean canUndo();

    boolean canRedo();

}
