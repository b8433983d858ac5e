/*
 * Shows the expense list held in Utils.expenseArrayList, lets the user enter a total income amount
 * with its currency and month, and mails a plain-text summary through a SOAP web service. onCreate
 * sets up the list, the month spinner and all click handlers, then fills the list once. New
 * expenses come back from ExpenseActivity through onActivityResult. Swiping a row removes it from
 * both the adapter and the shared list, with an undo snackbar. Submit runs validate, asks for an
 * email address if none is stored, and otherwise starts callSendTextEmailApiAsync behind a
 * progress dialog, which reports back on the UI thread.
 */
package com.valronor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.valronor.app.xyz.databinding.ActivityShowExpenseBinding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ShowExpenseActivity extends AppCompatActivity {
    /**
     * Generated binding for the screen; every view access in this class goes through it, including
     * reads from the background task.
     */
    ActivityShowExpenseBinding binding;
    /**
     * Adapter behind the expense RecyclerView; swipe handling reads rows from it by adapter
     * position and keeps it index-aligned with Utils.expenseArrayList.
     */
    AddExpenseAdapter addExpenseAdapter;
    /**
     * Holds whichever dialog was built last, the income dialog or the email dialog; their OK and
     * cancel handlers close it through this field, so it is assigned before either dialog is
     * shown.
     */
    AlertDialog alert;
    /**
     * Created in the delayed submit runnable and dismissed by the task's UI-thread callbacks on
     * both success and failure.
     */
    private ProgressDialog statusDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataBindingUtil.setContentView inflates the layout and returns the binding, so every
        // binding field used below is valid from here on.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_show_expense);
        addExpenseAdapter = new AddExpenseAdapter(ShowExpenseActivity.this, ShowExpenseActivity.this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(ShowExpenseActivity.this);
        binding.rcExpenseList.setLayoutManager(layoutManager);
        binding.rcExpenseList.setAdapter(addExpenseAdapter);

        // Month choices come from a string-array resource; validate treats position 0 as no month
        // chosen, so the first entry acts as a placeholder.
        ArrayAdapter<CharSequence> month_spinnerAdapter = ArrayAdapter.createFromResource(ShowExpenseActivity.this, R.array.expense_month_array, R.layout.spinner_item);
        month_spinnerAdapter.setDropDownViewResource(R.layout.spinner_drop_item);
        binding.monthSpinner.setAdapter(month_spinnerAdapter);

        binding.floatAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowExpenseActivity.this, ExpenseActivity.class);
                // The request code lets onActivityResult tell this result apart from others.
                startActivityForResult(intent, ADD_EXPENSE_REQUEST_CODE);
            }
        });

        loadExpenseData();
        // Attached after the first fill, so rows present at start can be swiped at once.
        enableSwipeToDeleteAndUndo();
        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Tapping the income total opens an entry dialog; the field changes only when the dialog's
        // OK passes its checks.
        binding.txtTotalAmountIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ShowExpenseActivity.this);
                View mView = getLayoutInflater().inflate(R.layout.view_alert_expense, null);
                EditText edtIncome = mView.findViewById(R.id.ce_income_amount);
                Spinner fundSpinner = mView.findViewById(R.id.fund_currency);
                AppCompatTextView okView = mView.findViewById(R.id.tvAlertOK);
                AppCompatTextView cancelView = mView.findViewById(R.id.tvAlertCancel);
                List<String> fundList = new ArrayList<>();
                // Position 0 is a placeholder that OK refuses, so only "Canadian" or "US" can
                // reach txtfunds.
                fundList.add("-- Choose --");
                fundList.add("Canadian");
                fundList.add("US");
                ArrayAdapter<String> fund_spinnerAdapter = new ArrayAdapter<String>(ShowExpenseActivity.this, R.layout.spinner_item_black, fundList);
                fund_spinnerAdapter.setDropDownViewResource(R.layout.spinner_drop_item);
                fundSpinner.setAdapter(fund_spinnerAdapter);
                okView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The income dialog only closes on a positive amount with a currency
                        // chosen. Text that is no number, zero or a negative amount is refused
                        // with a toast.
                        if (Utils.isNotEmpty(edtIncome.getText().toString())) {
                            if (Utils.isNumber(edtIncome.getText().toString())) {
                                if (Double.parseDouble(edtIncome.getText().toString()) <= 0) {
                                    Toast.makeText(getApplicationContext(), "Amount cannot be 0", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Example: amount "150" with "US" selected closes the dialog,
                                    // shows "150" as the total and "US" as the currency.
                                    if (fundSpinner.getSelectedItemPosition() != 0) {
                                        alert.dismiss();

                                        binding.txtTotalAmountIncome.setText(edtIncome.getText().toString());
                                        binding.txtfunds.setText(fundSpinner.getSelectedItem().toString());
                                    } else {
                                        Toast.makeText(ShowExpenseActivity.this, "Please choose fund currency", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(ShowExpenseActivity.this, "Please enter total income amount", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(ShowExpenseActivity.this, "Please enter total income amount", Toast.LENGTH_SHORT).show();
                        }


                    }
                });

                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });


                builder.setInverseBackgroundForced(false);
                builder.setView(mView);
                alert = builder.setCancelable(false).create();
                // The builder is made non-cancelable, but the dialog itself is then set cancelable
                // with outside touches ignored, so Back closes it and a tap beside it does not.
                alert.setCancelable(true);
                alert.setCanceledOnTouchOutside(false);
                alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                alert.getWindow().setBackgroundDrawableResource(R.drawable.bg_round_corner_alert);
                alert.show();
                int displayWidth = getResources().getDisplayMetrics().widthPixels;
                // The width is 80% of the screen width in pixels, truncated; on a 1080-pixel-wide
                // screen that is 864.
                int dialogWindowWidth = (int) (displayWidth * 0.8f);
                // setLayout runs after show, so the size is applied to the shown dialog's window;
                // height still follows the content.
                alert.getWindow().setLayout(dialogWindowWidth, WindowManager.LayoutParams.WRAP_CONTENT);

            }
        });
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until validate passes; the email check comes after it.
                if (validate()) {
                    // When no address is stored, the email dialog opens instead of sending.
                    if (Utils.isNotEmpty(Preference.getString("email_address", null))) {
                        // The Handler is created on the UI thread inside a click handler, so the
                        // runnable, the progress dialog and the execute call all run there after a
                        // 500 ms delay.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                statusDialog = new ProgressDialog(ShowExpenseActivity.this);
                                statusDialog.setMessage("Loading...");
                                statusDialog.setIndeterminate(false);
                                statusDialog.setCancelable(false);
                                statusDialog.show();
                                // Each submit creates a new task instance, because an AsyncTask
                                // can execute only once.
                                new callSendTextEmailApiAsync().execute();
                            }
                        }, 500);

                    } else {
                        // Same dialog setup as the income dialog, including the 80% width.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ShowExpenseActivity.this);
                        View mView = getLayoutInflater().inflate(R.layout.view_alert_email, null);
                        EditText ce_email = mView.findViewById(R.id.ce_email);
                        AppCompatTextView okView = mView.findViewById(R.id.tvAlertOK);
                        AppCompatTextView cancelView = mView.findViewById(R.id.tvAlertCancel);
                        okView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // OK only stores a non-empty address and closes the dialog; it
                                // does not start the send, so a second Submit tap sends the mail.
                                if (Utils.isNotEmpty(ce_email.getText().toString())) {
                                    alert.dismiss();
                                    Preference.putString("email_address", ce_email.getText().toString());
                                } else {
                                    Toast.makeText(ShowExpenseActivity.this, "Please enter your email id", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.dismiss();
                            }
                        });


                        builder.setInverseBackgroundForced(false);
                        builder.setView(mView);
                        alert = builder.setCancelable(false).create();
                        alert.setCancelable(true);
                        alert.setCanceledOnTouchOutside(false);
                        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        alert.getWindow().setBackgroundDrawableResource(R.drawable.bg_round_corner_alert);
                        alert.show();
                        int displayWidth = getResources().getDisplayMetrics().widthPixels;
                        int dialogWindowWidth = (int) (displayWidth * 0.8f);
                        alert.getWindow().setLayout(dialogWindowWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                }
            }
        });

    }

    /**
     * Switches to the empty-state view, the same visibility pair loadExpenseData sets when the
     * shared list is empty.
     */
    public void setView() {
        binding.rcExpenseList.setVisibility(View.GONE);
        binding.llNoData.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the list and hides the empty-state view, the reverse of setView.
     */
    public void getView() {
        binding.rcExpenseList.setVisibility(View.VISIBLE);
        binding.llNoData.setVisibility(View.GONE);
    }

    /**
     * Shows a message in a non-cancelable dialog whose only exit is OK. OK also finishes this
     * activity, so after a successful submit the screen closes.
     */
    public void showMsgDialog(Context cnt, String msg) {

        final Dialog dialog = new Dialog(cnt);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature is called before setContentView because Android rejects feature
        // requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.msg_dialog);
        AppCompatTextView txt_msg = dialog.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);

        AppCompatTextView btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Checks the three submit inputs in order and stops at the first failure, each with its own
     * toast: income amount text, currency text, then month spinner position, where 0 counts as
     * unset. In this class the first two are set only by the income dialog's OK.
     */
    private boolean validate() {
        if (Utils.isEmpty(binding.txtTotalAmountIncome.getText().toString())) {
            Toast.makeText(ShowExpenseActivity.this, "Please enter total income amount", Toast.LENGTH_SHORT).show();
            return false;
        } else if (Utils.isEmpty(binding.txtfunds.getText().toString())) {
            Toast.makeText(ShowExpenseActivity.this, "Please enter funds currency", Toast.LENGTH_SHORT).show();
            return false;
        } else if (binding.monthSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(ShowExpenseActivity.this, "Please choose total income amount month", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * SwipeToDeleteCallback supplies the gesture setup; this subclass supplies only what a
     * completed swipe does.
     */
    private void enableSwipeToDeleteAndUndo() {
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(this) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // The position is read before removal, and the item is kept so UNDO can put the
                // same object back at the same index.
                final int position = viewHolder.getAdapterPosition();
                final Expense item = addExpenseAdapter.getData().get(position);

                addExpenseAdapter.removeItem(position);
                // Removing the same index from the shared list keeps it aligned with the adapter,
                // which matters because the submit task builds the mail from the shared list.
                // Example: swiping row 2 drops index 2 from both lists; UNDO reinserts the item at
                // 2 in both and scrolls there.
                Utils.expenseArrayList.remove(position);

                // The removal can be undone only while this long snackbar is showing.
                Snackbar snackbar = Snackbar.make(binding.rlMainShow, "Item was removed from the list.", Snackbar.LENGTH_LONG);
                snackbar.setAction("UNDO", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        addExpenseAdapter.restoreItem(item, position);
                        // keep the stored list in the same order as the adapter
                        Utils.expenseArrayList.add(position, item);
                        binding.rcExpenseList.scrollToPosition(position);
                    }
                });

                snackbar.setActionTextColor(Color.YELLOW);
                snackbar.show();

            }
        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(binding.rcExpenseList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the add-expense request is handled, and the list is reloaded only
        // when the returned intent has isExpense set to true.
        if (resultCode == Activity.RESULT_OK && requestCode == ADD_EXPENSE_REQUEST_CODE) {
            if (data.getBooleanExtra("isExpense", false)) {
                loadExpenseData();
            }
        }
    }

    /**
     * Picks the list or the empty-state view by whether the shared list has entries, counting a
     * null list as empty; when it has entries they are passed to the adapter's addAll.
     */
    private void loadExpenseData() {
        if (Utils.expenseArrayList != null && Utils.expenseArrayList.size() > 0) {
            binding.rcExpenseList.setVisibility(View.VISIBLE);
            binding.llNoData.setVisibility(View.GONE);
            addExpenseAdapter.addAll(Utils.expenseArrayList);
        } else {
            binding.rcExpenseList.setVisibility(View.GONE);
            binding.llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passed to startActivityForResult and checked in onActivityResult; its value only has to
     * match between the two.
     */
    private static final int ADD_EXPENSE_REQUEST_CODE = 138;

    /**
     * Builds the mail text, sends it as one SOAP call and then switches to the UI thread to close
     * the progress dialog and report the outcome. The outcome is posted from inside doInBackground
     * rather than from onPostExecute.
     */
    private class callSendTextEmailApiAsync extends AsyncTask<Void, Void, Void> {
        private static final String NAMESPACE = "http://tempuri.org/";
        private static final String METHOD_NAME = "MailTesting";
        /**
         * The SOAP action is the namespace followed directly by the method name.
         */
        private static final String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        @Override
        protected Void doInBackground(Void... args) {
            // Each expense adds a separator and four labelled fields, in list order; two expenses
            // give two such blocks before the income section.
            String str = "";
            for (int index = 0; index < Utils.expenseArrayList.size(); index++) {
                str += "\n\n----------------------------------------------" +
                        "\nExpense Category : " + Utils.expenseArrayList.get(index).getExpense_category() +
                        "\nExpense Amount : " + Utils.expenseArrayList.get(index).getExpense_amount() +
                        "\nGST/HST Tax Paid : " + Utils.expenseArrayList.get(index).getTax_paid() +
                        "\nFund Currency : " + Utils.expenseArrayList.get(index).getExpense_fund();

            }
            // The income section follows the expense blocks and reads the amount, currency and
            // month directly from the screen's views.
            String MsgBody = str +
                    "\n\n----------------------------------------------" +
                    "\nTotal Income Amount : $" + binding.txtTotalAmountIncome.getText().toString() +
                    "\nIncome Amount Currency : " + binding.txtfunds.getText().toString() +
                    "\nIncome Amount Month : " + binding.monthSpinner.getSelectedItem().toString();
            // The stored email address appears only in the subject; the body carries none.
            String Subject = " Expense Info From: " + Preference.getString("email_address", null) + " via TRUCKERS App";
            Log.e("Subject", "======>" + Subject);
            Log.e("Body", "======>" + MsgBody);

            // The request carries five string properties: the app name, the subject, the body, a
            // PDF flag and a file name.
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("AppName", "truckers");
            Request.addProperty("SubjectData", Subject);
            Request.addProperty("BodyData", MsgBody);
            Request.addProperty("sendAsPdf", "yes");
            Request.addProperty("fileName", "TRUCKERS_Expense_Info");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // implicitTypes leaves type attributes off the serialized properties, and dotNet sets
            // the namespace handling that .NET services expect.
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(Request);
            envelope.dotNet = true;
            HttpTransportSE transport = new HttpTransportSE("https://mail-service.example/WebService2.asmx");
            // debug keeps the raw request and response text on the transport object.
            transport.debug = true;
            // Transport and parse errors are only logged here. Execution still continues to
            // getResponse below, where a missing or failed response is caught, so the failure
            // toast appears instead of the success dialog.
            try {
                transport.call(SOAP_ACTION, envelope);
            } catch (HttpResponseException e) {
                Log.e("HTTPLOG", e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                Log.e("IOLOG", e.getMessage());
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                Log.e("XMLLOG", e.getMessage());
                e.printStackTrace();
            }
            // Only a response whose "Message" property equals "Success", ignoring case, counts as
            // a successful submit. Any other value or any exception closes the progress dialog
            // with a failure toast.
            try {
                // If no result was stored by the call, or the response lacks a usable Message, an
                // exception is thrown here and caught below, which leads to the failure toast.
                final SoapObject response = (SoapObject) envelope.getResponse();
                Log.e("Response Msg", "===>" + response.toString());

                Log.e("RESPONSE", response.getPropertyAsString("Message"));
                if (response.getPropertyAsString("Message").equalsIgnoreCase("Success")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            statusDialog.dismiss();
                            showMsgDialog(ShowExpenseActivity.this, "Expense Info Submitted Successfully.");
                        }
                    });
                    // Returning here skips the failure callback, so only one of the two UI-thread
                    // runnables is posted per run.
                    return null;
                }
            } catch (Exception e) {
                Log.e("SOAPLOG", e.getMessage());
                e.printStackTrace();
            }
            // Reached after any exception or a Message other than "Success". It closes the
            // progress dialog and shows a long toast, leaving the screen open so the user can
            // submit again.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    statusDialog.dismiss();
                    Toast.makeText(ShowExpenseActivity.this, "Expense Info could not be submitted. Please try again.", Toast.LENGTH_LONG).show();
                }
            });
            return null;
        }
    }
}
