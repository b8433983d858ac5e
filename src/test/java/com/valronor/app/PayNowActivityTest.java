/*
 * Robolectric tests that drive the pay-now screen through its three fee sections, from opening it
 * off the home menu to submitting a payment. Each test fills the year, fee section, month and card
 * through the real dialogs and views, then checks the toast, the dialog, the stored preferences or
 * the mails in the outbox. The outbox, the mail service and the immediate task executor come from
 * the superclass. Every submit goes through one helper, which waits for background work and then
 * the posted delay, so that the results can be read right after it returns.
 */
package com.valronor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tenbis.support.views.CreditCardInput;
import com.valronor.app.util.YearsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PayNowActivityTest extends MailOutbox {
    /**
     * Spinner positions passed to setSelection; position 0 is never chosen by these tests.
     */
    private static final int FIRST_MONTH = 1, MONTHLY = 2, CATCHUP = 3;
    private PayNowActivity activity;

    @Before
    public void openFromDrawer() throws Exception {
        // These preferences prefill the form; the first and last names only appear in the
        // confirmation mail's greeting.
        Preference.putString("company_name", "Acme Haulage");
        Preference.putString("email_address", "owner@acme.example");
        Preference.putString("phone_number", "555-0100");
        Preference.putString("first_name", "Dana");
        Preference.putString("last_name", "Reyes");
        // The activity is opened the way a user opens it: a click on menu item 0 of the home
        // screen, then building whatever intent that click started.
        ImageSelection home = Robolectric.buildActivity(ImageSelection.class).setup().get();
        ((AdapterView<?>) home.findViewById(R.id.menu_list)).performItemClick(null, 0, 0);
        activity = Robolectric.buildActivity(PayNowActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private void choose(int feeType) {
        activity.binding.spinnerPayNow.setSelection(feeType);
        // The 10 ms idle lets the main looper run the posted selection handling before a test
        // reads the section visibility.
        MailOutbox.idle(10);
    }

    private static void card(CreditCardInput input, String number, String expiry, String cvv) {
        ((EditText) input.getChildAt(0)).setText(number);
        ((EditText) input.getChildAt(1)).setText(expiry);
        ((EditText) input.getChildAt(2)).setText(cvv);
    }

    /**
     * The picker's month is zero-based, so month 2 becomes "March" on the button and 11 becomes
     * December.
     */
    private void pickMonth(View button, int year, int month) {
        button.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after OK lets the date-set handling finish before the next step.
        MailOutbox.idle(10);
    }

    private void pickYear(String year) {
        activity.binding.edtYear.performClick();
        YearsDialog dialog = (YearsDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The year list starts at 1970, so the index is the year offset; for example, "2027" gives
        // position 57.
        int index = Integer.parseInt(year) - 1970;
        list.performItemClick(null, index, index);
        // Choosing a year must close the dialog; the assertion catches a list that only highlights
        // the item.
        assertFalse(dialog.isShowing());
    }

    /**
     * Submits, lets the connectivity check in the background finish, then the 500 ms delay pass.
     */
    private void submit(View button) throws Exception {
        button.performClick();
        // The click queues a marker task; the latch fails the test if that task has not run within
        // 10 seconds.
        CountDownLatch background = new CountDownLatch(1);
        AsyncTask.execute(background::countDown);
        assertTrue(background.await(10, TimeUnit.SECONDS));
        // 600 ms covers the 500 ms delay the submit posts, with some margin.
        MailOutbox.idle(600);
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
    }

    @Test
    public void theFormIsPrefilledAndShowsTheChosenFeeSection() {
        assertEquals("Acme Haulage", activity.binding.edtMessage.getText().toString());
        assertEquals("owner@acme.example", activity.binding.edtEmail.getText().toString());
        assertEquals("555-0100", activity.binding.edtPhNo.getText().toString());
        pickYear("2027");
        assertEquals("2027", activity.binding.edtYear.getText().toString());

        // Each switch of fee section is checked to show only its own layout and to clear the date
        // chosen in the section left behind.
        choose(FIRST_MONTH);
        pickMonth(activity.binding.btnDate1, 2027, 2);
        assertEquals("March 2027", activity.binding.btnDate1.getText().toString());
        choose(MONTHLY);
        assertEquals(View.VISIBLE, activity.binding.llMonthly.getVisibility());
        assertEquals(View.GONE, activity.binding.llFirstMonth.getVisibility());
        assertEquals(View.GONE, activity.binding.llCatchup.getVisibility());
        assertEquals("", activity.binding.btnDate1.getText().toString());
        pickMonth(activity.binding.btnDate2, 2027, 11);
        choose(CATCHUP);
        assertEquals(View.VISIBLE, activity.binding.llCatchup.getVisibility());
        assertEquals(View.GONE, activity.binding.llMonthly.getVisibility());
        assertEquals("", activity.binding.btnDate2.getText().toString());
    }

    @Test
    public void theCardIsValidOnlyWithALuhnNumberAndAFutureExpiry() throws Exception {
        // Spaces typed in the number are stripped (see the next assertion), and the month is read
        // from the "12/39" expiry.
        card(activity.binding.firstMonthPaynowCard, "4111 1111 1111 1111", "12/39", "123");
        assertTrue(activity.isPaymentCardValid1);
        assertEquals("4111111111111111", activity.validCreditCard1.getCardNumber());
        assertEquals(12, activity.validCreditCard1.getExpiryMonth());

        // This number differs from the valid one only in its last digit, so it fails the Luhn
        // check.
        card(activity.binding.monthlyPaynowCard, "4111111111111112", "12/39", "123");
        assertFalse(activity.isPaymentCardValid2);
        // The expiry has already passed.
        card(activity.binding.payNowScreenCreditCardInput, "5555555555554444", "01/20", "123");
        assertFalse(activity.isPaymentCardValid);
        // A 15-digit number is rejected with a 3-digit CVV and accepted with a 4-digit one.
        card(activity.binding.payNowScreenCreditCardInput, "378282246310005", "12/39", "123");
        assertFalse(activity.isPaymentCardValid);
        card(activity.binding.payNowScreenCreditCardInput, "378282246310005", "12/39", "1234");
        assertTrue(activity.isPaymentCardValid);

        // The monthly card still holds the failing number from above, so a submit that is
        // otherwise complete stops at the card check.
        pickYear("2027");
        choose(MONTHLY);
        pickMonth(activity.binding.btnDate2, 2027, 2);
        submit(activity.binding.btnSubmit2);
        assertEquals("Card Info is invalid or incomplete.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The checks run in a fixed order: year, month, card, then company, email and phone. Each
     * submit fixes one field so the next toast can show.
     */
    @Test
    public void submitChecksEachFieldInOrderAndSendsNothingUntilValid() throws Exception {
        choose(MONTHLY);
        submit(activity.binding.btnSubmit2);
        assertEquals("Please enter payment fee year.", ShadowToast.getTextOfLatestToast());
        pickYear("2027");
        submit(activity.binding.btnSubmit2);
        assertEquals("Please select bookkeeping month", ShadowToast.getTextOfLatestToast());
        pickMonth(activity.binding.btnDate2, 2027, 2);
        card(activity.binding.monthlyPaynowCard, "4111111111111111", "12/39", "123");
        EditText[] fields = {activity.binding.edtMessage, activity.binding.edtEmail, activity.binding.edtPhNo};
        String[] toasts = {"Please enter company name.", "Please enter email id.", "Please enter phone number."};
        // Each field is emptied alone and then restored, so every toast comes from that one field.
        for (int i = 0; i < fields.length; i++) {
            String kept = fields[i].getText().toString();
            fields[i].setText("");
            submit(activity.binding.btnSubmit2);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            fields[i].setText(kept);
        }
        activity.binding.edtEmail.setText("owner at acme");
        submit(activity.binding.btnSubmit2);
        assertEquals("Invalid Email address", ShadowToast.getTextOfLatestToast());

        activity.binding.edtEmail.setText("new@acme.example");
        choose(CATCHUP);
        pickMonth(activity.binding.btnDate3, 2027, 2);
        card(activity.binding.payNowScreenCreditCardInput, "4111111111111111", "12/39", "123");
        submit(activity.binding.btnSubmit3);
        assertEquals("Please enter payment amount.", ShadowToast.getTextOfLatestToast());
        activity.binding.paymentAmountEdtTxt.setText("0");
        submit(activity.binding.btnSubmit3);
        assertEquals("Amount cannot be 0", ShadowToast.getTextOfLatestToast());
        // A lone "." counts as no amount, not as zero.
        activity.binding.paymentAmountEdtTxt.setText(".");
        submit(activity.binding.btnSubmit3);
        assertEquals("Please enter payment amount.", ShadowToast.getTextOfLatestToast());
        activity.binding.paymentAmountEdtTxt.setText("");
        activity.binding.catchPaymentAmountEdtTxt.setText(".");
        submit(activity.binding.btnSubmit3);
        assertEquals("Please enter payment amount.", ShadowToast.getTextOfLatestToast());
        activity.binding.catchPaymentAmountEdtTxt.setText("0");
        submit(activity.binding.btnSubmit3);
        assertEquals("Catchup Amount cannot be 0", ShadowToast.getTextOfLatestToast());
        // No rejected submit sent a mail or saved the edited email to the preferences.
        assertTrue(MailOutbox.mails().isEmpty());
        assertEquals("Acme Haulage", Preference.getString("company_name", null));
        assertEquals("owner@acme.example", Preference.getString("email_address", null));

        activity.binding.catchPaymentAmountEdtTxt.setText("150");
        activity.binding.edtPhNo.setText("555-0199");
        // While delivery fails, the submit still stores the edited email and phone, so the form's
        // contact details are saved whether or not the mail goes out.
        withFailingDelivery(() -> submit(activity.binding.btnSubmit3));
        assertEquals("new@acme.example", Preference.getString("email_address", null));
        assertEquals("555-0199", Preference.getString("phone_number", null));
    }

    private void fillFirstMonth() {
        pickYear("2027");
        choose(FIRST_MONTH);
        pickMonth(activity.binding.btnDate1, 2027, 2);
        card(activity.binding.firstMonthPaynowCard, "4111111111111111", "12/39", "123");
    }

    @Test
    public void theFirstMonthFeeIsMailedThenConfirmed() throws Exception {
        fillFirstMonth();
        submit(activity.binding.btnSubmit1);
        List<String> mails = MailOutbox.mails();
        // The outbox lists mails oldest first: the payment details, then the confirmation to the
        // customer.
        assertEquals(2, mails.size());
        assertTrue(mails.get(0), mails.get(0).startsWith("Service: /WebService2.asmx\n"
                + "SubjectData: Pay First Month Bookkeeping Fee -> Payment Info From: owner@acme.example via TRUCKERS App"));
        // $85.00 is never typed; the first-month section supplies the amount itself.
        assertTrue(mails.get(0), mails.get(0).contains("Credit Card Number: 4111 1111 1111 1111\nExp Date: 12/39\nCSC: 123\nPayment Amount: $85.00"));
        // A delivered first-month payment sets is_payment to "1".
        assertEquals("1", Preference.getString("is_payment", null));
        assertTrue(mails.get(1), mails.get(1).startsWith("Service: /WebService3.asmx\nSubject: Pay First Month Payment received. Thank you\n"
                + "body: Hello Dana Reyes at owner@acme.example"));
        assertTrue(mails.get(1), mails.get(1).contains("for March 2027 First Month Bookkeeping Service with Credit Card Number ending 1111"));
        assertTrue(mails.get(1), mails.get(1).endsWith("EmailId: owner@acme.example\n"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Info Submitted Successfully.", message(done));
        // OK on the success dialog finishes the activity.
        done.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFaultLeavesTheFeeUnpaidWithNoDialog() throws Exception {
        // Starting from "1" shows that the fault resets is_payment to "0" and does not just leave
        // it unset.
        Preference.putString("is_payment", "1");
        fillFirstMonth();
        withFailingDelivery(() -> submit(activity.binding.btnSubmit1));
        assertEquals("0", Preference.getString("is_payment", null));
        // The latest dialog is still the progress dialog, so no success or error dialog was shown.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void withoutConnectivityNothingIsSent() throws Exception {
        // An empty hosts file makes the app's connectivity check fail. The bytes are restored in
        // finally so that later tests can still reach the service.
        Path hosts = Paths.get("stubs/mail-service/hosts");
        byte[] setting = Files.readAllBytes(hosts);
        Files.write(hosts, new byte[0]);
        try {
            fillFirstMonth();
            submit(activity.binding.btnSubmit1);
        } finally {
            Files.write(hosts, setting);
        }
        assertEquals("Please check your internet connection!", ShadowToast.getTextOfLatestToast());
        assertTrue(MailOutbox.mails().isEmpty());
    }

    private void checkMonthlyMails(String month) throws Exception {
        List<String> mails = MailOutbox.mails();
        assertEquals(2, mails.size());
        assertTrue(mails.get(0), mails.get(0).contains("SubjectData: Monthly Bookkeeping Fee -> Payment Info From: owner@acme.example"));
        // An expiry typed as "06/31" shows in the mail as "6/31", and the monthly amount is a
        // fixed $80.00.
        assertTrue(mails.get(0), mails.get(0).contains("Credit Card Number: 5555 5555 5555 4444\nExp Date: 6/31\nCSC: 321\nPayment Amount: $80.00"));
        assertTrue(mails.get(1), mails.get(1).contains("Subject: Monthly Bookkeeping Payment received. Thank you"));
        assertTrue(mails.get(1), mails.get(1).contains("You made a payment of $80.00 to TruckersBooks for Bookkeeping Service with "
                + "Credit Card Number ending 4444for " + month + " bookkeeping service"));
        assertEquals("Info Submitted Successfully.", message(ShadowDialog.getLatestDialog()));
        // Unlike the first-month fee, a monthly payment does not set is_payment; the default "0"
        // also covers the key never being written.
        assertEquals("0", Preference.getString("is_payment", "0"));
    }

    @Test
    public void theMonthlyFeeIsMailedThenConfirmed() throws Exception {
        pickYear("2027");
        choose(MONTHLY);
        // Zero-based month 3 is April, the month the confirmation names.
        pickMonth(activity.binding.btnDate2, 2027, 3);
        card(activity.binding.monthlyPaynowCard, "5555555555554444", "06/31", "321");
        submit(activity.binding.btnSubmit2);
        checkMonthlyMails("April 2027");
    }

    @Test
    public void theCatchupFeeMailsBothAmounts() throws Exception {
        pickYear("2026");
        choose(CATCHUP);
        // Zero-based month 10 is November.
        pickMonth(activity.binding.btnDate3, 2026, 10);
        activity.binding.paymentAmountEdtTxt.setText("240");
        activity.binding.catchPaymentAmountEdtTxt.setText("95.50");
        card(activity.binding.payNowScreenCreditCardInput, "4111111111111111", "12/39", "123");
        submit(activity.binding.btnSubmit3);
        List<String> mails = MailOutbox.mails();
        assertEquals(2, mails.size());
        assertTrue(mails.get(0), mails.get(0).contains("SubjectData: 2026 Payment Info From: owner@acme.example via TRUCKERS App"));
        // Both amounts are mailed as typed, so "240" gets no decimals while "95.50" keeps its own.
        assertTrue(mails.get(0), mails.get(0).contains("Fee Payment Year: 2026\nPayment Amount: $240\nCatchup Payment Amount: $95.50\n"));
        // The confirmation only states the main payment amount, not the catch-up amount.
        assertTrue(mails.get(1), mails.get(1).contains("You made a payment of $240 to TruckersBooks for Bookkeeping Service with "
                + "Credit Card Number ending 1111for November 2026 bookkeeping service"));
        assertEquals("Info Submitted Successfully.", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void payAsYouGoOpensTheMonthlyFormForTheMonth() throws Exception {
        // The activity is swapped for a PaymentInfoActivity, which can be stored in the same field
        // only because it is a PayNowActivity subtype.
        Intent intent = new Intent(activity, PaymentInfoActivity.class).putExtra("monthString", "March");
        activity = Robolectric.buildActivity(PaymentInfoActivity.class, intent).setup().get();
        MailOutbox.idle(10);
        assertEquals("MONTHLY BOOKKEEPING FEE", activity.binding.spinnerPayNow.getSelectedItem());
        assertEquals(View.VISIBLE, activity.binding.llMonthly.getVisibility());
        // The month extra shows on the button as given, without a year, and the confirmation mail
        // names the month the same way.
        assertEquals("March", activity.binding.btnDate2.getText().toString());
        pickYear("2027");
        card(activity.binding.monthlyPaynowCard, "5555555555554444", "06/31", "321");
        submit(activity.binding.btnSubmit2);
        checkMonthlyMails("March");
    }
}
