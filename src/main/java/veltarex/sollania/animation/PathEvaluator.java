package veltarex.sollania.animation;

import android.animation.TypeEvaluator;

/**
 * This evaluator can be used to perform type interpolation between <code>PathPoint</code> values.
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {

    /**
     * This function returns the result of interpolating the start and end PathPoint
     * values, with <code>fraction</code> representing the proportion between the start and end
     * values. The calculation is a simple parametric calculation on each of the separate
     * components in the PathPoint objects (x, y, and control points).
     *
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue The start PathPoint
     * @param endValue   The end PathPoint
     * @return An interpolation between the start and end values, given the
     * <code>fraction</code> parameter.
     */
    @Override
    public PathPoint evaluate(float fraction, PathPoint startValue, PathPoint endValue) {
        float x, y;
        // The segment type is read from the end point only. 2 gives a cubic curve through the end
        // point's two control points, 1 gives a straight line, and any other value jumps straight
        // to the end coordinates.
        if (endValue.mOperation == 2) {
            // Cubic Bezier curve, using Bernstein polynomials for interpolation
            float oneMinusT = 1 - fraction;
            float oneMinusTSquared = oneMinusT * oneMinusT;
            float oneMinusTCubed = oneMinusTSquared * oneMinusT;
            // The Bernstein weights always sum to 1. At fraction 0 they are 1,0,0,0, which gives
            // the start point. At 0.5 they are 0.125, 0.375, 0.375, 0.125.
            x = oneMinusTCubed * startValue.mX + (3 * oneMinusTSquared * fraction) * endValue.mControl0X +
                    (3 * oneMinusT * fraction * fraction) * endValue.mControl1X + fraction * fraction * fraction * endValue.mX;
            y = oneMinusTCubed * startValue.mY + (3 * oneMinusTSquared * fraction) * endValue.mControl0Y +
                    (3 * oneMinusT * fraction * fraction) * endValue.mControl1Y + fraction * fraction * fraction * endValue.mY;
        } else if (endValue.mOperation == 1) {
            // Straight line
            x = startValue.mX + (fraction * (endValue.mX - startValue.mX));
            y = startValue.mY + (fraction * (endValue.mY - startValue.mY));
        } else {
            x = endValue.mX;
            y = endValue.mY;
        }
        // The result is built from x and y alone through PathPoint.moveTo.
        return PathPoint.moveTo(x, y);
    }
}
