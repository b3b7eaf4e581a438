/*
 * Robolectric test of the people list in the main screen's drawer: adding solar and lunar people,
 * switching the current one, deleting with a long press, a failing recover, and the add screen's
 * refusals. addPerson drives the whole add flow: it opens AddPersonActivity from the drawer,
 * pauses the main screen, fills the name and date popup, saves, waits for the contact store to
 * grow, then hands the result back and resumes the main screen. row and rowText lay out the list
 * and find a row by its name, and waitFor and idle advance the main looper while background work
 * answers.
 */
package oms.mmc.fortunetelling.independent.elrevan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import api.ApiConfig;

import lunar.LunarCalendarHelper;
import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import oms.mmc.fortunetelling.independent.elrevan.AddPersonActivity;
import oms.mmc.fortunetelling.independent.elrevan.MainActivityNew;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.widget.DatePickerView;
import oms.mmc.widget.LunarDateTimeView;
import run.AppLauncher;

/** People: the drawer's list adds people through AddPersonActivity, switches and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class PersonListFragmentTest {
    /**
     * A fresh main screen per test, launched in launch.
     */
    private MainActivityNew main;

    @Before
    public void launch() throws Exception {
        main = (MainActivityNew) AppLauncher.launch();
    }

    /** The splash keeps the app's order syncer in a static: drop it with this test's Application. */
    @Test
    public void addsSolarAndLunarPeopleFromDrawerAndListsThemWithDates() throws Exception {
        // Type 0 picks the solar radio button in addPerson's date popup, 1 the lunar one.
        addPerson("张三", 0, 1990, 5, 20);
        int leap = LunarCalendarHelper.getLeapMonth(2020); // the fourth month of 2020 has a leap month
        // The month wheel is set to month - 1, so month leap + 1 selects the entry right after the
        // ordinary leap month; with a leap after month 4 that is wheel index 4, the one the check
        // below expects to carry "闰".
        addPerson("李娜", 1, 2020, leap + 1, 10);

        String solar = rowText("张三");
        assertTrue(solar, solar.startsWith("公历") && solar.contains("1990年5月20日"));
        String lunar = rowText("李娜");
        assertTrue(lunar, lunar.startsWith("农历") && lunar.contains("闰"));
        // The person added last is the current one.
        assertEquals("李娜", ContactManager.getShared().getCurrentContact(true).getName());
    }

    @Test
    public void tappingAnotherPersonMakesItCurrent() throws Exception {
        addPerson("张三", 0, 1990, 5, 20);
        addPerson("王五", 0, 1985, 1, 2);
        row("张三").performClick();
        idle();
        assertEquals("张三", ContactManager.getShared().getCurrentContact(true).getName());
        // addPerson picks no gender, so the header shows the name, a space, and the male label.
        assertEquals("张三 " + main.getString(R.string.elrevan_plug_male),
                ((TextView) main.findViewById(R.id.current_person_name)).getText().toString());
    }

    @Test
    public void longPressAndConfirmDeletesPerson() throws Exception {
        addPerson("张三", 0, 1990, 5, 20);
        addPerson("王五", 0, 1985, 1, 2);
        // performLongClick returns true only when the long press was consumed.
        assertTrue(row("张三").performLongClick()); // consumed: on release the row's click does not run
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion runs in the background; waitFor polls until the row is gone from the laid-out
        // list.
        waitFor(() -> row("张三") == null);
        assertNull(row("张三"));
        assertNotNull(row("王五"));
        // The person must also be gone from the contact store, not just from the list.
        for (ContactWrapper c : ContactManager.getShared().getAllContacts()) {
            assertFalse("张三".equals(c.getName()));
        }
    }

    @Test
    public void aRecoverThatFailsKeepsThePeopleAndTheCurrentOne() throws Exception {
        addPerson("张三", 0, 1990, 5, 20);
        // The API base URL is read from a system property, so redirecting it makes the records
        // request fail.
        String url = System.getProperty(ApiConfig.URL_PROPERTY);
        System.setProperty(ApiConfig.URL_PROPERTY, url + "/missing"); // the records route answers 404
        try {
            main.findViewById(R.id.elrevan_plug_order_recover).performClick();
            // Waits until the latest toast reads the recover-success string before checking that
            // the list and current person are unchanged.
            waitFor(() -> main.getString(R.string.elrevan_plug_order_recover_success).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally so later tests reach the working URL even if the wait throws.
            System.setProperty(ApiConfig.URL_PROPERTY, url);
        }
        assertNotNull(row("张三"));
        assertEquals("张三", ContactManager.getShared().getCurrentContact(true).getName());
    }

    @Test
    public void emptyNameIsRefused() {
        // Saving with nothing filled in shows the name tip and leaves the add screen open.
        AddPersonActivity add = openAddPerson();
        add.findViewById(R.id.save_btn).performClick();
        assertEquals(main.getString(R.string.elrevan_plug_add_person_tips_name), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void emptyBirthDateIsRefused() {
        AddPersonActivity add = openAddPerson();
        // With only a name filled in, the next check to fail is the birth date.
        add.nameEdit.setText("张三");
        add.findViewById(R.id.save_btn).performClick();
        assertEquals(main.getString(R.string.elrevan_plug_add_person_tips_date), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    /** The drawer's add button, the date popup turned to the date, save; the result goes back to the drawer. */
    private void addPerson(String name, int type, int year, int month, int day) throws Exception {
        AddPersonActivity add = openAddPerson();
        // Pauses the main screen as if the add screen covered it; it is resumed at the end of
        // addPerson with performResume.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause"); // covered by AddPersonActivity
        add.nameEdit.setText(name);
        add.findViewById(R.id.add_person_date_btn).performClick();
        // The date popup's content view is the LunarDateTimeView whose wheels are set below.
        LunarDateTimeView picker = (LunarDateTimeView) add.datePopup.getPopupWindow().getContentView();
        picker.findViewById(type == 0 ? R.id.lunar_date_solar_radiobtn : R.id.lunar_date_lunar_radiobtn).performClick();
        // The year wheel starts at DatePickerView.START_YEAR, so 1990 sits at index 1990 -
        // START_YEAR; month and day wheels are zero-based.
        picker.getYearWheelView().setCurrentItem(year - DatePickerView.START_YEAR);
        picker.getMonthWheelView().setCurrentItem(month - 1);
        picker.getDayWheelView().setCurrentItem(day - 1);
        picker.getHourWheelView().setCurrentItem(8);
        picker.findViewById(R.id.lunar_date_confirm_btn).performClick();
        // Counted before saving so the wait below can tell when the new contact has reached the
        // store.
        int before = ContactManager.getShared().getAllContacts().size();
        add.findViewById(R.id.save_btn).performClick();
        waitFor(add::isFinishing); // the screen closes once the upload has answered
        int result = shadowOf(add).getResultCode();
        assertEquals(Activity.RESULT_OK, result);
        waitFor(() -> ContactManager.getShared().getAllContacts().size() > before);
        // openAddPerson only peeked at this request, so it is still queued here and is delivered
        // back to the main screen with the add screen's result.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, result, null);
        // Resumes the main screen through its hidden performResume with the arguments false and
        // "back", as when returning from the add screen, then lets the list refresh.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        idle();
    }

    private AddPersonActivity openAddPerson() {
        main.findViewById(R.id.elrevan_plug_person_add).performClick();
        // Peeks rather than takes, leaving the request queued for addPerson to hand the result
        // back.
        ShadowActivity.IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(AddPersonActivity.class.getName(), request.intent.getComponent().getClassName());
        // The add screen is built from the very intent the drawer started.
        return Robolectric.buildActivity(AddPersonActivity.class, request.intent).setup().get();
    }

    private View row(String name) {
        // The list lives inside the contact fragment's view; it is laid out at 600 by 2000 so its
        // rows exist before they are searched.
        RecyclerView list = main.findViewById(R.id.PersonList_flvContact).findViewById(R.id.vRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // contentEquals compares against the CharSequence as shown; a name matching no row
            // makes row return null.
            if (name.contentEquals(((TextView) item.findViewById(R.id.elrevan_person_list_name)).getText())) {
                return item;
            }
        }
        return null;
    }

    private String rowText(String name) {
        View item = row(name);
        assertNotNull(name + " is not in the list", item);
        return ((TextView) item.findViewById(R.id.elrevan_person_list_date)).getText().toString();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of a 20 ms sleep plus idle, so about 2 s of wall time and 50 s of
        // looper time; it returns quietly if the condition never holds, and callers assert
        // afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private static void idle() {
        // Runs every main-looper task due within the next 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the list's refresh animation
    }
}
