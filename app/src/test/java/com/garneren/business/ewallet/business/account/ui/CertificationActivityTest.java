/*
 * Drives the certification screen under Robolectric. Each test builds the activity with a name
 * extra and a card-number extra, then opens the region or occupation picker by clicking its field,
 * turns the dialog's wheels and confirms. It then checks the field text, whether the next button
 * is enabled and which activity is started. The pickers are dialog fragments found by tag after
 * the main looper is idled, because their show transaction commits only then. The cases cover the
 * full path to the card-binding page, a picker that keeps its last choice, a picker that does not
 * survive recreation, a refused short address and a next button that stays disabled without a
 * region.
 */
package com.garneren.business.ewallet.business.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.WalletTestSetup;
import com.garneren.business.ewallet.business.bankcard.ui.AddMainCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * Supplementary certification info: the region from the city picker (local data), the occupation
 * from the list picker and a detail address, then on to binding the first card.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationActivityTest {

    @Before
    public void setUp() throws Exception {
        // Starts the shared wallet test setup for this member before each test; it is paired with
        // stop() after each test.
        WalletTestSetup.start("13800005555");
    }

    @After
    public void tearDown() {
        WalletTestSetup.stop();
    }

    /**
     * Builds the activity with the two extras it reads and runs setup(), which goes through
     * create, start and resume so the views exist. The controller is returned rather than the
     * activity so that a test can recreate it later.
     */
    private static ActivityController<CertificationActivity> screen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertificationActivity.class)
                .putExtra("name", "周九")
                .putExtra("bindCardNo", "110101199003074514");
        return Robolectric.buildActivity(CertificationActivity.class, intent).setup();
    }

    private static CertificationActivity open() {
        return screen().get();
    }

    /**
     * Runs every task queued on the paused main looper, such as pending fragment transactions and
     * work posted by clicks.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns a wheel as the user's swipe does (the change listener hears it). */
    private static void turn(NumberPicker picker, int value) throws Exception {
        // NumberPicker.setValue does not notify the OnValueChangedListener. The private
        // setValueInternal is called with notify set to true instead, so the screen reacts as it
        // would to a real swipe.
        Method setValue = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        setValue.setAccessible(true);
        setValue.invoke(picker, value, true);
    }

    private static Dialog picker(CertificationActivity activity, String tag) {
        // Idling first lets the dialog fragment's show() transaction commit. Without it,
        // findFragmentByTag returns null and the cast result cannot be used.
        idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void regionOccupationAndAddressLeadToBindingTheFirstCard() throws Exception {
        CertificationActivity activity = open();
        TextView occupation = activity.findViewById(R.id.ewallet_certification_et_occupation_desc);
        // Before any choice is made, the occupation field already shows a default occupation.
        assertEquals("国家机关、党群组织、企业、事业单位负责人", occupation.getText().toString());

        activity.findViewById(R.id.ewallet_certification_et_location_desc).performClick();
        Dialog cities = picker(activity, "CityPickerDialogFragment");
        NumberPicker province = cities.findViewById(R.id.province);
        // The province wheel opens on the default region, the same one the recreation test gets by
        // confirming without turning.
        assertEquals("福建省", province.getDisplayedValues()[province.getValue()]);
        // The wheels are turned in the order province, city, district, and these three indexes
        // lead to the region asserted below.
        turn(province, 18);
        turn((NumberPicker) cities.findViewById(R.id.city), 1);
        turn((NumberPicker) cities.findViewById(R.id.country), 2);
        cities.findViewById(R.id.confirm_tv).performClick();
        idle();
        // The field joins province, city and district, each followed by a space, so the text ends
        // with a trailing space.
        assertEquals("广东省 深圳市 南山区 ",
                ((TextView) activity.findViewById(R.id.ewallet_certification_et_location_desc)).getText().toString());

        occupation.performClick();
        Dialog occupations = picker(activity, "ListPickerDialogFragment");
        // Index 1 of the occupation wheel gives the occupation asserted after confirming.
        turn((NumberPicker) occupations.findViewById(R.id.list_picker), 1);
        occupations.findViewById(R.id.confirm_tv).performClick();
        idle();
        assertEquals("专业技术人员", occupation.getText().toString());

        ((EditText) activity.findViewById(R.id.ewallet_certification_et_location_more)).setText("科技园 南一道 8 号");
        // With a region chosen and a long enough detail address, next is enabled, and clicking it
        // starts the card-binding screen.
        assertTrue(activity.findViewById(R.id.ewallet_certification_next).isEnabled());
        activity.findViewById(R.id.ewallet_certification_next).performClick();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AddMainCardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void reopenedCityPickerShowsTheLastChoice() throws Exception {
        CertificationActivity activity = open();
        activity.findViewById(R.id.ewallet_certification_et_location_desc).performClick();
        Dialog cities = picker(activity, "CityPickerDialogFragment");
        // Index 0 is chosen so that the reopened wheel shows something other than the default
        // province.
        turn((NumberPicker) cities.findViewById(R.id.province), 0);
        cities.findViewById(R.id.confirm_tv).performClick();
        idle();

        activity.findViewById(R.id.ewallet_certification_et_location_desc).performClick();
        NumberPicker province = picker(activity, "CityPickerDialogFragment").findViewById(R.id.province);
        assertEquals("北京市", province.getDisplayedValues()[province.getValue()]);
    }

    @Test
    public void aTurnOfTheScreenClosesTheCityPickerWhichThenOpensAgain() throws Exception {
        ActivityController<CertificationActivity> screen = screen();
        screen.get().findViewById(R.id.ewallet_certification_et_location_desc).performClick();
        idle();
        // recreate() destroys and rebuilds the activity, and the picker fragment is absent
        // afterwards, so the open dialog is not restored.
        screen.recreate();
        CertificationActivity activity = screen.get();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CityPickerDialogFragment"));

        activity.findViewById(R.id.ewallet_certification_et_location_desc).performClick();
        // Confirming without turning any wheel keeps the default region.
        picker(activity, "CityPickerDialogFragment").findViewById(R.id.confirm_tv).performClick();
        idle();
        assertEquals("福建省 福州市 鼓楼区 ",
                ((TextView) activity.findViewById(R.id.ewallet_certification_et_location_desc)).getText().toString());
    }

    @Test
    public void aShortDetailAddressIsRefused() throws Exception {
        CertificationActivity activity = open();
        activity.findViewById(R.id.ewallet_certification_et_location_desc).performClick();
        picker(activity, "CityPickerDialogFragment").findViewById(R.id.confirm_tv).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.ewallet_certification_et_location_more)).setText("8号");
        // The button is enabled even for this short address. The address check runs only on click,
        // where it shows a toast and starts nothing.
        assertTrue(activity.findViewById(R.id.ewallet_certification_next).isEnabled());

        activity.findViewById(R.id.ewallet_certification_next).performClick();

        assertEquals("请输入正确的联系地址", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutARegionNextStaysDisabled() {
        CertificationActivity activity = open();
        ((EditText) activity.findViewById(R.id.ewallet_certification_et_location_more)).setText("科技园南一道8号");
        // Next stays disabled while no region is chosen, whatever the detail address holds.
        assertFalse(activity.findViewById(R.id.ewallet_certification_next).isEnabled());
    }
}
