/*
 * Covers the leave report opened from the two leave cards, and the voucher screen. Approved leaves
 * must show without approve or decline buttons. Not approved leaves can be widened to a picked
 * range and decided. Pressing Get Data twice must not duplicate rows, and a range with no leaves
 * shows the service's message. The pick helper drives the real DatePickerDialog and returns the
 * picked day as yyyy-MM-dd, so tests can compare it with what the screen shows.
 */
package lalit.transline.employeetrackeradmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import lalit.transline.employeetrackeradmin.activity.AddUser;
import lalit.transline.employeetrackeradmin.activity.LeaveActivity;
import lalit.transline.employeetrackeradmin.activity.MainActivity;
import lalit.transline.employeetrackeradmin.activity.VoucherActivity;
import lalit.transline.employeetrackeradmin.fragments.ContactUs;

/** Leave report; voucher screen. */
public class LeaveTest extends AppTest {

    /**
     * Logs in, clicks the given dashboard card and follows the started intent into the
     * LeaveActivity it opened.
     */
    private LeaveActivity openLeaves(int card) throws Exception {
        MainActivity main = logIn();
        click(main, card);
        return follow(main, LeaveActivity.class);
    }

    /** Picks a date, {@code days} from today, in the DatePickerDialog that {@code button} opens. */
    private static String pick(android.app.Activity activity, int button, int days) throws InterruptedException {
        // The click is what shows the dialog. getLatestDialog takes the most recently shown one,
        // so the button must open a DatePickerDialog or the cast and the calls below fail.
        activity.findViewById(button).performClick();
        Calendar day = Calendar.getInstance();
        // add rolls over month and year ends. For example, 6 days from the 28th of a 30-day month
        // gives the 4th of the next month.
        day.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button hands the set date to the screen's listener, just as a
        // user's OK would.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();
        // Locale.ENGLISH keeps the digits Western whatever the default locale is. Callers compare
        // this text with the screen's own, so both must use yyyy-MM-dd.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
    }

    @Test
    public void approvedLeavesOfTodayAreListedWithoutDecisionButtons() throws Exception {
        LeaveActivity leaves = openLeaves(R.id.card_leave_employee);
        assertEquals("Approved Leaves", text(leaves, R.id.textleaverepot));
        RecyclerView list = leaves.findViewById(R.id.recyleview);
        // Exactly one approved leave covers today. The fields below are that leave as the service
        // answers it.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = rows(list).get(0);
        assertEquals("Bob", text(row, R.id.t_empname));
        assertEquals("3", text(row, R.id.t_empid));
        assertEquals("CL", text(row, R.id.t_leavetype));
        assertEquals("2", text(row, R.id.t_leave_days));
        assertEquals("Trip", text(row, R.id.t_leave_reason));
        assertEquals("N", text(row, R.id.t_half_day_stat));
        assertEquals("A", text(row, R.id.t_leave_status));
        // GONE, not INVISIBLE: the decision buttons take no space in an approved row.
        assertEquals(View.GONE, row.findViewById(R.id.approveBTN).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.declineBTN).getVisibility());

        // After layout the list must have real height and one attached child. getItemCount alone
        // would still pass if the RecyclerView were laid out with zero height and showed nothing.
        flush();
        assertTrue("leave list has no height on screen", list.getHeight() > 0);
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void notApprovedLeavesOfAPickedRangeCanBeDecided() throws Exception {
        LeaveActivity leaves = openLeaves(R.id.card_leave_n_employee);
        assertEquals("Not Approved Leaves", text(leaves, R.id.textleaverepot));
        View today = rows((RecyclerView) leaves.findViewById(R.id.recyleview)).get(0);
        assertEquals("Amy", text(today, R.id.t_empname));
        // Today's not approved row has rec_linear hidden. The later row, checked at the end of
        // this test, must show it.
        assertEquals(View.GONE, today.findViewById(R.id.rec_linear).getVisibility());

        // Moving the end date six days ahead widens the range so a later leave, Zed's, joins
        // Amy's. The end-date view must show the picked text.
        String to = pick(leaves, R.id.leave_end_date, 6);
        assertEquals(to, text(leaves, R.id.leave_end_date));
        click(leaves, R.id.leave_get_data);
        assertEquals(2, ((RecyclerView) leaves.findViewById(R.id.recyleview)).getAdapter().getItemCount());
        View later = rows((RecyclerView) leaves.findViewById(R.id.recyleview)).get(1);
        assertEquals("Zed", text(later, R.id.t_empname));
        assertEquals("Y", text(later, R.id.t_half_day_stat));
        assertEquals(to, text(later, R.id.t_to_date));
        later.findViewById(R.id.approveBTN).performClick();
        // In this screen, approve and decline show a toast naming the leave type and the employee.
        assertEquals("Clicked approve btn for: EL :: Zed", toast());
        later.findViewById(R.id.declineBTN).performClick();
        assertEquals("Clicked decline btn for: EL :: Zed", toast());

        // Binds row 0 and then row 1 into the same holder, as scrolling reuses views. Row 1 must
        // show rec_linear again after row 0 hid it, so the adapter has to set the visibility on
        // every bind, not only hide it.
        RecyclerView list = leaves.findViewById(R.id.recyleview);
        RecyclerView.ViewHolder recycled = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(recycled, 0);
        list.getAdapter().bindViewHolder(recycled, 1);
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.rec_linear).getVisibility());
    }

    @Test
    public void getDataPressedTwiceListsEachLeaveOnce() throws Exception {
        LeaveActivity leaves = openLeaves(R.id.card_leave_n_employee);
        // Two requests for the same range: the count stays 1, so each answer must replace the list
        // rather than append to it.
        pressTwice(leaves, R.id.leave_get_data);
        assertEquals(1, ((RecyclerView) leaves.findViewById(R.id.recyleview)).getAdapter().getItemCount());
    }

    @Test
    public void aRangeWithoutLeavesShowsTheServiceError() throws Exception {
        LeaveActivity leaves = openLeaves(R.id.card_leave_employee);
        // A range ten to twelve days ahead holds no leaves, and the service's error text is shown
        // as a toast.
        pick(leaves, R.id.leave_date_picker, 10);
        pick(leaves, R.id.leave_end_date, 12);
        click(leaves, R.id.leave_get_data);
        assertEquals("No Records Found", toast());
    }

    @Test
    public void theVoucherScreenPicksDatesAndNavigates() throws Exception {
        MainActivity main = logIn();
        click(main, R.id.card_voucher);
        VoucherActivity voucher = follow(main, VoucherActivity.class);
        // The voucher screen shows "Implementing soon" as soon as it opens.
        assertEquals("Implementing soon", toast());
        // Three days back to one day back. The startDate and endDate fields must hold the same
        // yyyy-MM-dd text that the picker returned.
        String from = pick(voucher, R.id.leave_date_picker, -3);
        String to = pick(voucher, R.id.leave_end_date, -1);
        assertEquals(from, voucher.startDate);
        assertEquals(to, voucher.endDate);
        assertEquals(from, text(voucher, R.id.leave_date_picker));

        // The contact-us menu item puts a ContactUs fragment into android.R.id.content. Afterwards
        // the bottom bar must still start AddUser.
        shadowOf(voucher).clickMenuItem(R.id.contactus);
        flush();
        assertEquals(ContactUs.class, voucher.getSupportFragmentManager().findFragmentById(android.R.id.content).getClass());
        ((BottomNavigationView) voucher.findViewById(R.id.bottomNavigation_id)).setSelectedItemId(R.id.nearby_id);
        Intent next = shadowOf(voucher).getNextStartedActivity();
        assertEquals(AddUser.class.getName(), next.getComponent().getClassName());
    }
}
