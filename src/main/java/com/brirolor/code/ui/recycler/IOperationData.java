package com.brirolor.code.ui.recycler;

/**
 * Told of the drag and swipe gestures on a list's rows.
 */
public interface IOperationData {
    /** A row was dragged from one place to another (during the drag). */
    void onItemMove(int fromPosition, int toPosition);

    /** A row was swiped away. */
    void onItemSwipe(int position);

    /** A drag has ended. */
    void itemMoveOver();

    /** A swipe has ended. */
    void itemSwipeOver();
}
