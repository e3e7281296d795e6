package veltarex.sollania.utilities;

import android.content.Context;
import android.view.View;

import com.rits.cloning.Cloner;

import junit.framework.AssertionFailedError;

import org.unitils.reflectionassert.ReflectionAssert;

import veltarex.sollania.persistance.BaseDao;

/**
 * Deep copies and field-by-field comparisons of the app's data objects. Contexts, views and DAOs
 * they refer to are shared by the copy, not copied.
 */
public class ReflectionUtils {

    private static final Cloner cloner = makeCloner();

    private static Cloner makeCloner() {
        Cloner newCloner = new Cloner();
        newCloner.dontCloneInstanceOf(Context.class, View.class, BaseDao.class);
        return newCloner;
    }

    /**
     * Returns null when the object can't be copied.
     */
    public static <T> T clone(T object) {
        try {
            return cloner.deepClone(object);
        } catch (Exception e) {
            LoggingUtilities.LogError("ReflectionUtils", "Could not clone " + e.getMessage());
            return null;
        }
    }

    public static boolean areObjectsDifferent(Object first, Object second) {
        try {
            ReflectionAssert.assertReflectionEquals(first, second);
            return false;
        } catch (AssertionFailedError e) {
            return true;
        }
    }
}
