/*
 * Shows ConfirmDialogFragment instances in a plain FragmentActivity and clicks their buttons by
 * view id. The first test checks that confirm and close each call their own listener with the
 * shown dialog, and that the dialog stays up until a listener dismisses it. The other two check
 * that DialogHelper.ConfirmDismissListener removes the fragment on confirm, and that
 * setHideCancelButton(true) hides only the close button.
 */
package com.garneren.business.ecardbag.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.garneren.lib.widget.R;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The confirm dialog as CertInterceptor, CardListAdapter and DialogHelper build it: each button
 * hands the dialog to its own listener.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    private FragmentActivity activity;
    /**
     * Both lists are filled by the recording listeners in press order, and a new test instance
     * starts them empty.
     */
    private final List<String> pressed = new ArrayList<>();
    private final List<ConfirmDialogFragment> dialogs = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Shows the dialog under the tag "exitDialog" and runs pending transactions and the main
     * looper, so its views exist before the caller looks them up. The tag is also how the dismiss
     * test checks for removal.
     */
    private ConfirmDialogFragment show(ConfirmDialogFragment.Builder builder) {
        ConfirmDialogFragment dialog = builder.build();
        dialog.show(activity.getSupportFragmentManager(), "exitDialog");
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Each listener call appends its button name and the dialog it received.
     */
    private ConfirmDialogFragment.Builder recordingBuilder() {
        return new ConfirmDialogFragment.Builder()
                .setDesc("need cert")
                .setConfirmText("to cert")
                .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment dialog) {
                        pressed.add("confirm");
                        dialogs.add(dialog);
                    }
                })
                .setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                    @Override
                    public void onClose(ConfirmDialogFragment dialog) {
                        pressed.add("close");
                        dialogs.add(dialog);
                    }
                });
    }

    /**
     * The buttons are looked up in the Dialog that getDialog() returns.
     */
    private View button(ConfirmDialogFragment dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    @Test
    public void eachButtonCallsItsListenerWithTheDialog() {
        ConfirmDialogFragment dialog = show(recordingBuilder());
        assertEquals("need cert", ((TextView) button(dialog, R.id.pasc_confirm_desc)).getText().toString());
        assertEquals("to cert", ((TextView) button(dialog, R.id.pasc_confirm_confirm)).getText().toString());
        assertEquals(View.VISIBLE, button(dialog, R.id.pasc_confirm_close).getVisibility());

        // Neither listener dismisses the dialog, so the close button is still there to click after
        // confirm.
        button(dialog, R.id.pasc_confirm_confirm).performClick();
        button(dialog, R.id.pasc_confirm_close).performClick();

        assertEquals(2, pressed.size());
        assertEquals("confirm", pressed.get(0));
        assertEquals("close", pressed.get(1));
        // Each listener receives the same dialog instance that was shown.
        assertSame(dialog, dialogs.get(0));
        assertSame(dialog, dialogs.get(1));
        // The listeners decide: the dialog stays up until one of them dismisses it.
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void confirmDismissListenerClosesTheDialog() {
        // ConfirmDismissListener is set as the confirm listener only.
        ConfirmDialogFragment dialog = show(new ConfirmDialogFragment.Builder()
                .setDesc("delete?")
                .setOnConfirmListener(new DialogHelper.ConfirmDismissListener()));

        button(dialog, R.id.pasc_confirm_confirm).performClick();
        // Dismissal is a fragment transaction, so it is run and the looper idled before the
        // lookup.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        // With no fragment left under the tag, the dialog was dismissed.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("exitDialog"));
    }

    @Test
    public void hiddenCancelButtonLeavesOnlyConfirm() {
        // The recording builder is reused with the cancel button hidden.
        ConfirmDialogFragment dialog = show(recordingBuilder().setHideCancelButton(true));

        assertEquals(View.GONE, button(dialog, R.id.pasc_confirm_close).getVisibility());
        assertEquals(View.VISIBLE, button(dialog, R.id.pasc_confirm_confirm).getVisibility());
    }
}
