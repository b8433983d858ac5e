/*
 * Drives the expense list screen end to end under Robolectric: each test opens it through the home
 * screen's drawer menu, fills the expense form activity and feeds its result back, then checks the
 * list rows, the Utils.expenseArrayList they are drawn from, the income dialog and the submit
 * path. Utils.expenseArrayList is static and shared by the screen and these tests, so it is
 * cleared before each one. fillExpense and addExpense are the only way rows are added here, and
 * rows are looked up only after MailOutbox.idle. Mail delivery is observed through the MailOutbox
 * superclass: mails() for what was sent and withFailingDelivery for the fault case.
 */
package com.valronor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The tall h1500dp screen keeps every row these tests add on screen, so
 * findViewHolderForAdapterPosition in row() finds a bound holder; an off-screen position would
 * give null there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class ShowExpenseActivityTest extends MailOutbox {
    private ShowExpenseActivity activity;

    @Before
    public void openFromDrawer() throws Exception {
        // The list is a static field that outlives each test, so expenses from an earlier test
        // would otherwise show up here.
        Utils.expenseArrayList.clear();
        ImageSelection home = Robolectric.buildActivity(ImageSelection.class).setup().get();
        AdapterView<?> menu = home.findViewById(R.id.menu_list);
        // Position 1 of the drawer menu is the entry that starts ShowExpenseActivity; the started
        // intent is taken from the home screen and reused, so the screen opens with the extras the
        // app itself would pass.
        menu.performItemClick(null, 1, 1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        activity = Robolectric.buildActivity(ShowExpenseActivity.class, intent).setup().get();
    }

    /**
     * Opens the expense form through the add button, fills it and presses Add, returning the
     * form's result intent, which is null when the form refuses the input and so sets no result.
     * tax and fund are spinner positions: 0 is the unchosen one (see the refusal cases), and 1
     * gives tax Yes and Canadian funds.
     */
    private Intent fillExpense(String amount, String category, int tax, int fund) {
        activity.binding.floatAdd.performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ExpenseActivity form = Robolectric.buildActivity(ExpenseActivity.class, request).setup().get();
        form.binding.ceExpenseAmount.setText(amount);
        Spinner expenses = form.binding.noOfExpense;
        // Selects by shown text, not by position; the loop does not stop at a match, so a later
        // equal item would win, and an unknown category leaves the spinner where it was.
        for (int i = 0; i < expenses.getCount(); i++) {
            if (expenses.getItemAtPosition(i).equals(category)) {
                expenses.setSelection(i);
            }
        }
        form.binding.paidTax.setSelection(tax);
        form.binding.fundCurrency.setSelection(fund);
        form.binding.btnAdd.performClick();
        return shadowOf(form).getResultIntent();
    }

    private void addExpense(String amount, String category) {
        // The form's result is handed back as if the form had finished, so the screen's result
        // handling adds the row.
        shadowOf(activity).receiveResult(new Intent(activity, ExpenseActivity.class), Activity.RESULT_OK, fillExpense(amount, category, 1, 1));
        MailOutbox.idle(100);
    }

    private View row(int position) {
        return activity.binding.rcExpenseList.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void addedExpensesAreListed() {
        assertEquals(View.VISIBLE, activity.binding.llNoData.getVisibility());
        assertEquals(View.GONE, activity.binding.rcExpenseList.getVisibility());
        addExpense("12.50", "Fuel");
        assertEquals(View.GONE, activity.binding.llNoData.getVisibility());
        View row = row(0);
        assertEquals("$12.50", text(row, R.id.txt_amount));
        assertEquals("Fuel", text(row, R.id.txt_category));
        assertEquals("GST/HST Tax Paid : Yes", text(row, R.id.txt_tax));
        assertEquals("Canadian", text(row, R.id.txt_fund));
        addExpense("40", "Truck Wash");
        assertEquals(2, activity.binding.rcExpenseList.getAdapter().getItemCount());
        assertEquals("Truck Wash", text(row(1), R.id.txt_category));
    }

    @Test
    public void theExpenseFormRefusesEachMissingPartInOrder() {
        // Each row leaves out one part, in the order the form checks them: amount, category, tax,
        // currency. "." counts as no amount, while "0" gets its own message. A refused form sets
        // no result, so fillExpense returns null, and the toast names the first missing part.
        String[][] cases = {
                {"", "Fuel", "1", "1", "Please enter expense amount"},
                {"5", " - - Choose - -", "1", "1", "Please choose expense"},
                {"5", "Fuel", "0", "1", "Please choose GST/HST tax paid"},
                {"5", "Fuel", "1", "0", "Please choose fund currency"},
                {".", "Fuel", "1", "1", "Please enter expense amount"},
                {"0", "Fuel", "1", "1", "Amount cannot be 0"}};
        for (String[] form : cases) {
            assertNull(fillExpense(form[0], form[1], Integer.parseInt(form[2]), Integer.parseInt(form[3])));
            assertEquals(form[4], ShadowToast.getTextOfLatestToast());
        }
        // Refused forms never reach the shared list.
        assertTrue(Utils.expenseArrayList.isEmpty());

        activity.binding.floatAdd.performClick();
        ExpenseActivity form = Robolectric.buildActivity(ExpenseActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        // Back leaves the form without a result, so the caller sees RESULT_CANCELED.
        form.binding.imgBack.performClick();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
    }

    @Test
    public void aSwipedRowCanBeUndone() throws Exception {
        addExpense("1", "Fuel");
        addExpense("2", "Truck Wash");
        addExpense("3", "Tolls/Weight/Scales");
        RecyclerView list = activity.binding.rcExpenseList;
        // ItemTouchHelper attaches itself as an item decoration, and it is the list's first one
        // here. Its swipe callback sits in the private mCallback field, read by reflection so
        // onSwiped can be called directly without faking a touch gesture.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback swipe = (ItemTouchHelper.Callback) field.get(helper);

        // Swiping the middle row, Truck Wash, shifts the third row up: the list becomes Fuel,
        // Tolls/Weight/Scales, and the snackbar offers an undo.
        swipe.onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        MailOutbox.idle(100);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Tolls/Weight/Scales", Utils.expenseArrayList.get(1).getExpense_category());
        View decor = activity.getWindow().getDecorView();
        assertEquals("Item was removed from the list.", text(decor, com.google.android.material.R.id.snackbar_text));
        // Undo puts Truck Wash back at index 1, in both the shared list and the shown rows.
        decor.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        MailOutbox.idle(100);
        assertEquals("Truck Wash", Utils.expenseArrayList.get(1).getExpense_category());
        assertEquals("Truck Wash", text(row(1), R.id.txt_category));

        // Swiping from the last position down to 0 means each swipe removes the highest remaining
        // index, so the positions still to be swiped never shift.
        for (int i = 2; i >= 0; i--) {
            swipe.onSwiped(list.findViewHolderForAdapterPosition(i), ItemTouchHelper.LEFT);
            MailOutbox.idle(100);
        }
        assertTrue(Utils.expenseArrayList.isEmpty());
        // Emptying the list brings back the no-data panel.
        assertEquals(View.VISIBLE, activity.binding.llNoData.getVisibility());
    }

    /**
     * Tapping the total income field opens the income dialog; the shadow keeps the most recent
     * AlertDialog.
     */
    private AlertDialog openIncomeDialog() {
        activity.binding.txtTotalAmountIncome.performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * currency is a position in the dialog's currency spinner: 0 is refused, and 2 shows as US.
     */
    private static void answerIncome(AlertDialog dialog, String amount, int currency) {
        ((EditText) dialog.findViewById(R.id.ce_income_amount)).setText(amount);
        ((Spinner) dialog.findViewById(R.id.fund_currency)).setSelection(currency);
        dialog.findViewById(R.id.tvAlertOK).performClick();
    }

    @Test
    public void theIncomeDialogKeepsOnlyAPositiveAmountWithItsCurrency() {
        AlertDialog dialog = openIncomeDialog();
        String[][] refused = {{"", "1", "Please enter total income amount"}, {".", "1", "Please enter total income amount"},
                {"0", "1", "Amount cannot be 0"},
                {"250", "0", "Please choose fund currency"}};
        for (String[] answer : refused) {
            answerIncome(dialog, answer[0], Integer.parseInt(answer[1]));
            assertEquals(answer[2], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        answerIncome(dialog, "250", 2);
        assertFalse(dialog.isShowing());
        assertEquals("250", activity.binding.txtTotalAmountIncome.getText().toString());
        assertEquals("US", activity.binding.txtfunds.getText().toString());
    }

    private void submit() {
        activity.binding.btnSubmit.performClick();
        // Every submit is followed by idle(600), so the assertions look at the screen after the
        // submit's queued work.
        MailOutbox.idle(600);
    }

    /**
     * Finds the last ProgressDialog shown, even once dismissed, so the tests can check it was
     * closed; null when none was shown.
     */
    private static ProgressDialog progress() {
        ProgressDialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            last = dialog instanceof ProgressDialog ? (ProgressDialog) dialog : last;
        }
        return last;
    }

    @Test
    public void submitChecksTheIncomeThenAsksForTheEmailThenMails() throws Exception {
        // A null address makes submit ask for the email.
        Preference.putString("email_address", null);
        addExpense("12.50", "Fuel");
        submit();
        assertEquals("Please enter total income amount", ShadowToast.getTextOfLatestToast());
        activity.binding.txtTotalAmountIncome.setText("900");
        submit();
        assertEquals("Please enter funds currency", ShadowToast.getTextOfLatestToast());
        activity.binding.txtfunds.setText("Canadian");
        submit();
        assertEquals("Please choose total income amount month", ShadowToast.getTextOfLatestToast());
        activity.binding.monthSpinner.setSelection(3);

        submit();
        AlertDialog email = ShadowAlertDialog.getLatestAlertDialog();
        email.findViewById(R.id.tvAlertOK).performClick();
        assertEquals("Please enter your email id", ShadowToast.getTextOfLatestToast());
        ((EditText) email.findViewById(R.id.ce_email)).setText("owner@acme.example");
        email.findViewById(R.id.tvAlertOK).performClick();
        assertFalse(email.isShowing());
        assertEquals("owner@acme.example", Preference.getString("email_address", null));
        // Entering the email only saves it; the mail goes out on the next submit.
        assertTrue(MailOutbox.mails().isEmpty());

        submit();
        String mail = MailOutbox.mails().get(0);
        // The mail text carries the web service path, a subject with the sender's address, one
        // block per expense, and the income with its currency and month.
        assertTrue(mail, mail.startsWith("Service: /WebService2.asmx\nSubjectData:  Expense Info From: owner@acme.example via TRUCKERS App\n"));
        assertTrue(mail, mail.contains("\nExpense Category : Fuel\nExpense Amount : 12.50\nGST/HST Tax Paid : Yes\nFund Currency : Canadian"));
        assertTrue(mail, mail.contains("\nTotal Income Amount : $900\nIncome Amount Currency : Canadian\nIncome Amount Month : March"));
        assertTrue(mail, mail.contains("fileName: TRUCKERS_Expense_Info"));
        // The progress dialog is dismissed before the success dialog appears, and that dialog's OK
        // finishes the screen.
        assertFalse(progress().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Expense Info Submitted Successfully.", ((TextView) done.findViewById(R.id.txt_msg)).getText().toString());
        done.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFaultFromTheServiceClosesTheProgressWithANotice() throws Exception {
        Preference.putString("email_address", "owner@acme.example");
        activity.binding.txtTotalAmountIncome.setText("900");
        activity.binding.txtfunds.setText("US");
        activity.binding.monthSpinner.setSelection(1);
        withFailingDelivery(this::submit);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(progress().isShowing());
        assertEquals("Expense Info could not be submitted. Please try again.", ShadowToast.getTextOfLatestToast());
    }
}
