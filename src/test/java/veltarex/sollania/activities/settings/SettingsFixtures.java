package veltarex.sollania.activities.settings;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.activities.main.tabs.profile.ProfileFragment;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;

import static org.robolectric.Shadows.shadowOf;

/** What the profile, settings, reminder, feedback and picture tests start from and act with. */
public final class SettingsFixtures {

    public static final long DAY = 86400000L;

    /** A baby born that many days ago, the only active one, marked for upload. */
    public static Baby saveActiveBaby(SollaNiaApplication application, String name, String sex, long ageInDays) {
        long now = System.currentTimeMillis();
        Baby baby = new Baby(name, sex, now - ageInDays * DAY, now, true);
        application.getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(baby);
        return baby;
    }

    public static BabyEvent event(Baby baby, EventType type, long startTime, Long endTime) {
        BabyEvent event = new BabyEvent();
        event.setUuid(UUID.randomUUID().toString());
        event.setBabyId(baby.getBabyUniqueIdentifier());
        event.setEventType(type);
        event.setStartTime(startTime);
        event.setEndTime(endTime);
        return event;
    }

    /** A JPEG, its left half red and its right half blue. */
    public static File writePicture(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, width / 2, height, paint);
        paint.setColor(Color.BLUE);
        new Canvas(bitmap).drawRect(width / 2, 0, width, height, paint);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    /** Runs the main looper's clock (frames and delayed messages wait on it) until the condition holds; at most 5 s. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 50 && !Boolean.TRUE.equals(condition.call()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return Boolean.TRUE.equals(condition.call());
    }

    /**
     * Taps the view, then runs what the tap posted. ButterKnife's shared debounce switch is put
     * back on first: an earlier test may have ended before its posted re-enable ran.
     */
    public static void click(View view) throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The profile tab of a main screen that has started (and finished: the licence refuses). */
    public static ProfileFragment profileTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProfileFragment && fragment.getView() != null) {
                return (ProfileFragment) fragment;
            }
        }
        throw new AssertionError("No profile tab");
    }

    public static void click(Activity screen, int viewId) throws Exception {
        click(screen.findViewById(viewId));
    }

    public static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** The showing dialog that asks for text (the main screen may have raised others since). */
    public static MaterialDialog inputDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && ((MaterialDialog) shown.get(i)).getInputEditText() != null) {
                return (MaterialDialog) shown.get(i);
            }
        }
        throw new AssertionError("No dialog asks for text");
    }

    /** Scrolls the latest list dialog to the row showing this text and taps it. */
    public static void choose(String itemText) throws Exception {
        MaterialDialog dialog = latestDialog();
        RecyclerView rows = dialog.getRecyclerView();
        rows.scrollToPosition(Math.max(0, dialog.getItems().indexOf(itemText)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (showsText(rows.getChildAt(i), itemText)) {
                click(rows.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("No row " + itemText + " in " + dialog.getItems());
    }

    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
