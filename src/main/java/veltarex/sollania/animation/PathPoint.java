package veltarex.sollania.animation;

/**
 * One point of an animated path, as read by PathEvaluator: the end coordinates, the operation that
 * reaches them (0 move, 1 straight line, 2 cubic curve) and, for a curve, its two control points.
 */
public class PathPoint {

    float mX, mY;
    float mControl0X, mControl0Y;
    float mControl1X, mControl1Y;
    int mOperation;

    private PathPoint(int operation, float x, float y) {
        mOperation = operation;
        mX = x;
        mY = y;
    }

    /**
     * A point reached by jumping to it (operation 0).
     */
    public static PathPoint moveTo(float x, float y) {
        return new PathPoint(0, x, y);
    }
}
