package ixdator.bodyshapephotoeditor;

/**
 * A point in pixels, as the touch listeners measure it.
 */
class Point2D {
    int x;
    int y;

    Point2D(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
