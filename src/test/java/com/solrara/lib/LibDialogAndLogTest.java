/*
 * Checks the lib package's dialogs and logger under Robolectric with a plain Application. The
 * dialog tests show a dialog on a bare activity, find its buttons by text in the window's view
 * tree, click them and compare the recorded order of callbacks in calls. The logger test points
 * SolraraLogger at a temporary folder. The @After step calls init again with the application, so
 * the next test does not start from the changed folder or prefix.
 */
package com.solrara.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.solrara.lib.dialog.GeneralDialog;
import com.solrara.lib.dialog.base.BaseAnimatorSet;
import com.solrara.lib.dialog.base.BottomBaseDialog;
import com.solrara.lib.dialog.listener.OnBtnClickL;
import com.solrara.lib.log.SolraraLogger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LibDialogAndLogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time. Callbacks
     * append names to it in the order they run.
     */
    private final List<String> calls = new ArrayList<>();

    @After
    public void resetLogger() {
        SolraraLogger.init(RuntimeEnvironment.getApplication());
    }

    private static View findByText(View view, String text) {
        // Buttons pass this check because they extend TextView, and the text must match exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Searches depth-first and returns the first match. It returns null when nothing matches,
        // so a missing label fails with a NullPointerException at performClick.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void generalDialogButtonsCallOnlyTheirListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final GeneralDialog dialog = new GeneralDialog(activity);
        dialog.isTitleShow(false).widthScale(0.85f).setContent("是否确定删除商品?")
                .setPositiveButton("确定", new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        calls.add("positive");
                    }
                }).setNegativeButton("取消", new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        calls.add("negative");
                        dialog.dismiss();
                    }
                });
        dialog.show();

        View decor = dialog.getWindow().getDecorView();
        findByText(decor, "确定").performClick();
        // The listener decides about dismissing; this one did not.
        assertTrue(dialog.isShowing());
        findByText(decor, "取消").performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[positive, negative]", calls.toString());
    }

    /** A bottom sheet with one button, wired in setUiBeforShow, that dismisses it. */
    private class SheetDialog extends BottomBaseDialog<SheetDialog> {
        /**
         * Set in onCreateView and used in setUiBeforShow, so the dialog must build its view before
         * it calls setUiBeforShow.
         */
        private Button button;

        SheetDialog(Context context, View animateView) {
            super(context, animateView);
        }

        @Override
        public View onCreateView() {
            button = new Button(context);
            button.setText("pay");
            dimEnabled(true);
            return button;
        }

        @Override
        public void setUiBeforShow() {
            // The click handler is attached here, not where the button is made, which the test
            // name requires to work.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        @Override
        protected BaseAnimatorSet getWindowOutAs() {
            return new BaseAnimatorSet() {
                @Override
                public void setAnimation(View view) {
                    // Records the name when the out animation is set up, so the test can see that
                    // dismiss went through it.
                    calls.add("windowOut");
                    animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.95f, 1f));
                }
            };
        }
    }

    @Test
    public void bottomDialogButtonWiredBeforeShowDismissesWithWindowOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This plain view is the activity's content and is also handed to the dialog as its
        // animateView.
        View behind = new View(activity);
        activity.setContentView(behind);
        SheetDialog dialog = new SheetDialog(activity, behind);
        dialog.show();

        findByText(dialog.getWindow().getDecorView(), "pay").performClick();
        assertFalse(dialog.isShowing());
        // Only windowOut appears, which shows the click dismissed the sheet through the window-out
        // animation.
        assertEquals("[windowOut]", calls.toString());
    }

    @Test
    public void loggerWritesWarningsToTodaysFileAndDeletesOldFiles() throws Exception {
        File dir = folder.newFolder("log");
        // The file matches the news prefix used below and carries an old date in its name.
        File old = new File(dir, "news20000101.log");
        assertTrue(old.createNewFile());
        // The 40L keeps the arithmetic in long. As int, 40*24*60*60*1000 = 3,456,000,000 would
        // overflow. Forty days is past the 30 days kept below.
        old.setLastModified(System.currentTimeMillis() - 40L * 24 * 60 * 60 * 1000);
        Application app = RuntimeEnvironment.getApplication();

        SolraraLogger.init(app).setDebug(false).setLogDir(dir.getAbsolutePath())
                .setLogPrefix("news").setLogKeepDays(30);
        // With setDebug(false) this debug line must not be written, which the last assertion
        // checks.
        SolraraLogger.d("quiet");
        SolraraLogger.e("Order", "pay failed", new IllegalStateException("no money"));

        // The old file is gone after these calls because it is older than the 30-day limit.
        assertFalse(old.exists());
        // Today's file is the prefix, today's date as yyyyMMdd and ".log", so news followed by
        // eight digits.
        File today = new File(dir, "news"
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log");
        String text = new String(Files.readAllBytes(today.toPath()), StandardCharsets.UTF_8);
        // Each entry is written as level/tag: message and includes the throwable's message.
        assertTrue(text, text.contains("E/Order: pay failed") && text.contains("no money"));
        assertFalse(text.contains("quiet"));
    }
}
