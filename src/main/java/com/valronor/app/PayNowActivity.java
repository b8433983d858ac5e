package com.valronor.app;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;

import com.tenbis.support.consts.CardType;
import com.tenbis.support.listeners.OnCreditCardStateChanged;
import com.tenbis.support.models.CreditCard;
import com.valronor.app.util.YearsDialog;
import com.valronor.app.xyz.databinding.ActivityPayNowBinding;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class PayNowActivity extends AppCompatActivity {
    ActivityPayNowBinding binding;
    public boolean isPaymentCardValid = false;
    public CreditCard validCreditCard;
    public boolean isNetConnected;
    public String paymentAmount;
    public String selectedMonth;
    String finalPaymentType;
    private ProgressDialog statusDialog;
    public boolean isPaymentCardValid1 = false;
    public CreditCard validCreditCard1;
    public boolean isPaymentCardValid2 = false;
    public CreditCard validCreditCard2;
    public boolean isNetConnected1;
    public boolean isNetConnected2;
    public String catchpaymentAmount;

    String[] paymentType = {"-- Select --","PAY FIRST MONTH FEE","MONTHLY BOOKKEEPING FEE","CATCHUP BOOKKEEPING FEE"};
    public static final String[] MONTHS = {
            "January", "February", "March", "April", "May", "June", "July",
            "August","September", "October", "November", "December"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_now);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_now);
        binding.edtPhNo.setInputType(InputType.TYPE_CLASS_PHONE);

        try{
            //payment automatic fill-up data code
            binding.edtMessage.setText(Preference.getString("company_name", null));
            binding.edtEmail.setText(Preference.getString("email_address", null));
            binding.edtPhNo.setText(Preference.getString("phone_number", null));
        }catch (Exception e){
            e.printStackTrace();
        }


       //pay as you go
        //first month paynow
        //monthly paynow
        binding.payNowScreenCreditCardInput.addOnCreditCardStateChangedListener(new OnCreditCardStateChanged() {
            @Override
            public void onCreditCardValid(CreditCard creditCard) {
                isPaymentCardValid = true;
                validCreditCard = creditCard;
                Log.d("bodytext:", "" + isPaymentCardValid);
            }

            @Override
            public void onInvalidCardTyped() {
                isPaymentCardValid = false;
                Log.d("bodytext:", "" + isPaymentCardValid);
            }

            @Override
            public void onCreditCardCvvValid(String s) {
            }

            @Override
            public void onCreditCardNumberValid(String s) {
            }

            @Override
            public void onCreditCardExpirationDateValid(int i, int i1) {
            }

            @Override
            public void onCreditCardTypeFound(CardType cardType) {
            }
        });


        binding.firstMonthPaynowCard.addOnCreditCardStateChangedListener(new OnCreditCardStateChanged() {
            @Override
            public void onCreditCardValid(CreditCard creditCard) {
                isPaymentCardValid1 = true;
                validCreditCard1 = creditCard;
                Log.d("bodytext:", ""+isPaymentCardValid1);
            }

            @Override
            public void onInvalidCardTyped() {
                isPaymentCardValid1 = false;
                Log.d("bodytext:", ""+isPaymentCardValid1);
            }

            @Override
            public void onCreditCardCvvValid(String s) {
            }

            @Override
            public void onCreditCardNumberValid(String s) {
            }

            @Override
            public void onCreditCardExpirationDateValid(int i, int i1) {
            }

            @Override
            public void onCreditCardTypeFound(CardType cardType) {
            }
        });

        binding.monthlyPaynowCard.addOnCreditCardStateChangedListener(new OnCreditCardStateChanged() {
            @Override
            public void onCreditCardValid(CreditCard creditCard) {
                isPaymentCardValid2 = true;
                validCreditCard2 = creditCard;
                Log.d("bodytext:", ""+isPaymentCardValid2);
            }

            @Override
            public void onInvalidCardTyped() {
                isPaymentCardValid2 = false;
                Log.d("bodytext:", ""+isPaymentCardValid2);
            }

            @Override
            public void onCreditCardCvvValid(String s) {
            }

            @Override
            public void onCreditCardNumberValid(String s) {
            }

            @Override
            public void onCreditCardExpirationDateValid(int i, int i1) {
            }

            @Override
            public void onCreditCardTypeFound(CardType cardType) {
            }
        });


        //edittext year click on listener
        binding.edtYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showYearsDialog();
            }
        });



        //spinner option
        ArrayAdapter paymentTypeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, paymentType);
        paymentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerPayNow.setAdapter(paymentTypeAdapter);

        binding.spinnerPayNow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if(position==0){
                    finalPaymentType="0";
                    binding.llFirstMonth.setVisibility(View.GONE);
                    binding.llMonthly.setVisibility(View.GONE);
                    binding.llCatchup.setVisibility(View.GONE);
                    binding.btnDate1.setText("");
                    binding.btnDate2.setText("");
                    binding.btnDate3.setText("");
                }
                if(position==1){
                    finalPaymentType="1";
                    binding.llFirstMonth.setVisibility(View.VISIBLE);
                    binding.llMonthly.setVisibility(View.GONE);
                    binding.llCatchup.setVisibility(View.GONE);
                    binding.btnDate2.setText("");
                    binding.btnDate3.setText("");
                }
                if(position==2){
                    finalPaymentType="2";
                    binding.llFirstMonth.setVisibility(View.GONE);
                    binding.llMonthly.setVisibility(View.VISIBLE);
                    binding.llCatchup.setVisibility(View.GONE);
                    binding.btnDate1.setText("");
                    binding.btnDate3.setText("");
                }
                if(position==3){
                    finalPaymentType="3";
                    binding.llFirstMonth.setVisibility(View.GONE);
                    binding.llMonthly.setVisibility(View.GONE);
                    binding.llCatchup.setVisibility(View.VISIBLE);
                    binding.btnDate1.setText("");
                    binding.btnDate2.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //submit button clicks
        binding.btnSubmit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitClick();
            }
        });
        binding.btnSubmit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitClick();
            }
        });
        binding.btnSubmit3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitClick();
            }
        });


        //bookkeeping date picker

        binding.btnDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR); // current year
                int month = c.get(Calendar.MONTH); // current month
                int day = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(PayNowActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set month and year value on the button
                                String date = MONTHS[monthOfYear] + " " + year;
                                binding.btnDate1.setText(date);

                            }
                        }, year, month, day);
                datePickerDialog.show();
            }
        });

        //bookkeeping date picker
        binding.btnDate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR); // current year
                int month = c.get(Calendar.MONTH); // current month
                int day = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(PayNowActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set month and year value on the button
                                String date = MONTHS[monthOfYear] + " " + year;
                                binding.btnDate2.setText(date);

                            }
                        }, year, month, day);
                datePickerDialog.show();
            }
        });
        //CATCHUP date picker
        binding.btnDate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR); // current year
                int month = c.get(Calendar.MONTH); // current month
                int day = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(PayNowActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set month and year value on the button

                                String date = MONTHS[monthOfYear] + " " + year;
                                binding.btnDate3.setText(date);

                            }
                        }, year, month, day);
                datePickerDialog.show();
            }
        });


    }

    //year picker dialog :- puts the chosen year into the year field
    private void showYearsDialog() {

        List<String> yearList = new ArrayList<>();
        for (int i = 1970; i <= 3000; i++) {
            yearList.add(Integer.toString(i));
        }
        List<String> monthList = Arrays.asList(getResources().getStringArray(R.array.month_list));

        YearsDialog dialog = new YearsDialog(PayNowActivity.this, yearList, new YearsDialog.Callback(){
            @Override
            public void onValue(YearsDialog dialog, int index) {
                dialog.dismiss();
                String year = yearList.get(index);
                binding.edtYear.setText(year);

            }
        });
        dialog.show();

    }

    //call on submit button of individual payment form
    public void submitClick() {
        if (TextUtils.isEmpty(binding.edtYear.getText())) {
            Toast.makeText(PayNowActivity.this, "Please enter payment fee year.", Toast.LENGTH_LONG).show();
            return;
        }

        //monthly bookkeeping fee selected
        if(finalPaymentType.equals("2")) {
            if (TextUtils.isEmpty(binding.btnDate2.getText().toString())) {
                Toast.makeText(PayNowActivity.this, "Please select bookkeeping month", Toast.LENGTH_LONG).show();
                return;
            }
            if (!isPaymentCardValid2) {
                Toast.makeText(PayNowActivity.this, "Card Info is invalid or incomplete.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        //first bookkeeping fee
        if(finalPaymentType.equals("1")){
            if (TextUtils.isEmpty(binding.btnDate1.getText().toString())) {
                Toast.makeText(PayNowActivity.this, "Please select bookkeeping month", Toast.LENGTH_LONG).show();
                return;
            }
            if(!isPaymentCardValid1){
                Toast.makeText(PayNowActivity.this, "Card Info is invalid or incomplete.", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        //common for all payment types
        if (TextUtils.isEmpty(binding.edtMessage.getText())) {
            Toast.makeText(PayNowActivity.this, "Please enter company name.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(binding.edtEmail.getText())) {
            Toast.makeText(PayNowActivity.this, "Please enter email id.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(binding.edtPhNo.getText())) {
            Toast.makeText(PayNowActivity.this, "Please enter phone number.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isValidEmail()) {
            Toast.makeText(PayNowActivity.this, "Invalid Email address", Toast.LENGTH_SHORT).show();
            return;
        }

        //catchup bookkeeping payment
        if(finalPaymentType.equals("3")){

            if (TextUtils.isEmpty(binding.btnDate3.getText().toString())) {
                Toast.makeText(PayNowActivity.this, "Please select bookkeeping month", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(binding.paymentAmountEdtTxt.getText()) && TextUtils.isEmpty(binding.catchPaymentAmountEdtTxt.getText())) {
                Toast.makeText(PayNowActivity.this, "Please enter payment amount.", Toast.LENGTH_SHORT).show();
                return;
            }

            if(!isPaymentCardValid){
                Toast.makeText(PayNowActivity.this, "Card Info is invalid or incomplete.", Toast.LENGTH_SHORT).show();
                return;
            }
            if(binding.paymentAmountEdtTxt.getText().toString().length()>0){
                if(!Utils.isNumber(binding.paymentAmountEdtTxt.getText().toString())){
                    Toast.makeText(PayNowActivity.this, "Please enter payment amount.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(Double.parseDouble(binding.paymentAmountEdtTxt.getText().toString())<=0){
                    Toast.makeText(getApplicationContext(), "Amount cannot be 0", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if(binding.catchPaymentAmountEdtTxt.getText().toString().length()>0){
                if(!Utils.isNumber(binding.catchPaymentAmountEdtTxt.getText().toString())){
                    Toast.makeText(PayNowActivity.this, "Please enter payment amount.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(Double.parseDouble(binding.catchPaymentAmountEdtTxt.getText().toString())<=0){
                    Toast.makeText(getApplicationContext(), "Catchup Amount cannot be 0", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            paymentAmount = binding.paymentAmountEdtTxt.getText().toString();
            catchpaymentAmount = binding.catchPaymentAmountEdtTxt.getText().toString();
        }//catchup end

        selectedMonth = binding.edtYear.getText().toString();

        Preference.putString("company_name",binding.edtMessage.getText().toString());
        Preference.putString("email_address",binding.edtEmail.getText().toString());
        Preference.putString("phone_number",binding.edtPhNo.getText().toString());

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                isNetConnected = isInternetAvailable();
            }
        });

        if(finalPaymentType.equals("3")) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //progress dialog
                    statusDialog = new ProgressDialog(PayNowActivity.this);
                    statusDialog.setMessage("Getting ready...");
                    statusDialog.setIndeterminate(false);
                    statusDialog.setCancelable(false);
                    statusDialog.show();
                    new callSendTextEmailApiAsync().execute();
                }
            }, 500);
        }else if(finalPaymentType.equals("2")) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (isNetConnected) {
                        //progress dialog
                        statusDialog = new ProgressDialog(PayNowActivity.this);
                        statusDialog.setMessage("Getting ready...");
                        statusDialog.setIndeterminate(false);
                        statusDialog.setCancelable(false);
                        statusDialog.show();
                        new callSendTextEmailApiAsync2().execute();
                    } else {
                        Toast.makeText(PayNowActivity.this, "Please check your internet connection!", Toast.LENGTH_LONG).show();
                    }
                }
            }, 500);
        }else if(finalPaymentType.equals("1")){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (isNetConnected) {
                        //progress dialog
                        statusDialog = new ProgressDialog(PayNowActivity.this);
                        statusDialog.setMessage("Getting ready...");
                        statusDialog.setIndeterminate(false);
                        statusDialog.setCancelable(false);
                        statusDialog.show();
                        new callSendTextEmailApiAsync1().execute();
                    } else {
                        Toast.makeText(PayNowActivity.this, "Please check your internet connection!", Toast.LENGTH_LONG).show();
                    }
                }
            }, 500);
        }

    }

    //check internet  or not
    public boolean isInternetAvailable() {
        try {
            InetAddress ipAddr = InetAddress.getByName("google.com");
            Log.d("ipaddress = ", ipAddr.toString());
            return !ipAddr.toString().equals("");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("ipaddress = ", "exception");
            return false;
        }
    }

    // Monthly bookkeeping payment info mail
    private class callSendTextEmailApiAsync2 extends AsyncTask<Void, Void, Void> {

        private static final String SOAP_ACTION = "http://tempuri.org/MailTesting";
        private static final String NAMESPACE = "http://tempuri.org/";
        private static final String METHOD_NAME = "MailTesting";

        @Override
        protected Void doInBackground(Void... arg0) {

            String cardNumber=validCreditCard2.getCardNumber();
            String card = cardNumber.substring(0, 4) + " " + cardNumber.substring(4, 8) +" " +cardNumber.substring(8, 12)+" " +cardNumber.substring(12, cardNumber.length());

            //---email body code start---
            String EmailBody = "Monthly Bookkeeping Fee:" + "\n" +
                    "\n" +
                    " Payment Info" + "\n" +
                    "\n" +
                    "\n" +
                    "Email ID" + ": " + binding.edtEmail.getText().toString() + "\n" +
                    "Phone number" + ": " + binding.edtPhNo.getText().toString() + "\n" +
                    "Company Name" + ": " + binding.edtMessage.getText().toString() + "\n" +
                    "\n" +
                    "Credit Card Number" + ": " + card + "\n" +
                    "Exp Date" + ": " + validCreditCard2.getExpiryMonth() + "/" + validCreditCard2.getExpiryYear() + "\n" +
                    "CSC" + ": " + validCreditCard2.getCvv() + "\n" +
                    "Payment Amount" + ": " + "$80.00";

            String subject = "Monthly Bookkeeping Fee -> Payment Info From: " + Preference.getString("email_address", null) + " via TRUCKERS App";

            Log.e("Subject", "======>" + subject);

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("AppName", "truckers");
            request.addProperty("SubjectData", subject);
            request.addProperty("BodyData", EmailBody);
            request.addProperty("sendAsPdf", "yes");
            request.addProperty("fileName", "TRUCKERS_Payment_Info");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.implicitTypes = true;

            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://mail-service.example/WebService2.asmx");
            androidHttpTransport.debug = true;
            try {
                //  invoking the web service
                androidHttpTransport.call(SOAP_ACTION, envelope);
            } catch (HttpResponseException e1) {
                Log.e("HTTPLOG", e1.getMessage());
                e1.printStackTrace();
            } catch (IOException e1) {
                Log.e("IOLOG", e1.getMessage());
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                Log.e("XMLLOG", e1.getMessage());
                e1.printStackTrace();
            }

            SoapObject result;
            try {
                result = (SoapObject) envelope.getResponse();
                Log.e("Response Msg", "===>" + result.toString());
                Log.e("RESPONSE", result.getPropertyAsString("Message"));
                if (result.getPropertyAsString("Message").equalsIgnoreCase("Success")) {
                    // send the confirmation mail to the customer
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new callSendMailApiAsync2().execute();
                        }
                    });

                }
            }catch (Exception e1) {
                Log.e("SOAPLOG", e1.getMessage());
                e1.printStackTrace();
            }
            return null;
        }
    }


    // First month payment info mail
    private class callSendTextEmailApiAsync1 extends AsyncTask<Void, Void, Void> {

        private static final String SOAP_ACTION = "http://tempuri.org/MailTesting";
        private static final String NAMESPACE = "http://tempuri.org/";
        private static final String METHOD_NAME = "MailTesting";

        @Override
        protected Void doInBackground(Void... arg0) {

            String cardNumber=validCreditCard1.getCardNumber();
            String card = cardNumber.substring(0, 4) + " " + cardNumber.substring(4, 8) +" " +cardNumber.substring(8, 12)+" " +cardNumber.substring(12, cardNumber.length());

            //---email body code start---
            String EmailBody = "Pay First Month Bookkeeping Fee:" + "\n" +
                    "\n" +
                    " Payment Info" + "\n" +
                    "\n" +
                    "\n" +
                    "Email ID" + ": " + binding.edtEmail.getText().toString() + "\n" +
                    "Phone number" + ": " + binding.edtPhNo.getText().toString() + "\n" +
                    "Company Name" + ": " + binding.edtMessage.getText().toString() + "\n" +
                    "\n" +
                    "Credit Card Number" + ": " + card + "\n" +
                    "Exp Date" + ": " + validCreditCard1.getExpiryMonth() + "/" + validCreditCard1.getExpiryYear() + "\n" +
                    "CSC" + ": " + validCreditCard1.getCvv() + "\n" +
                    "Payment Amount" + ": " + "$85.00";

            String subject = "Pay First Month Bookkeeping Fee -> Payment Info From: " + Preference.getString("email_address", null) + " via TRUCKERS App";

            Log.e("Subject", "======>" + subject);

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("AppName", "truckers");
            request.addProperty("SubjectData", subject);
            request.addProperty("BodyData", EmailBody);
            request.addProperty("sendAsPdf", "yes");
            request.addProperty("fileName", "TRUCKERS_Payment_Info");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.implicitTypes = true;

            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://mail-service.example/WebService2.asmx");
            androidHttpTransport.debug = true;
            try {
                //  invoking the web service
                androidHttpTransport.call(SOAP_ACTION, envelope);
            } catch (HttpResponseException e1) {
                Log.e("HTTPLOG", e1.getMessage());
                e1.printStackTrace();
            } catch (IOException e1) {
                Log.e("IOLOG", e1.getMessage());
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                Log.e("XMLLOG", e1.getMessage());
                e1.printStackTrace();
            }

            SoapObject result;
            try {
                result = (SoapObject) envelope.getResponse();
                Log.e("Response Msg", "===>" + result.toString());
                Log.e("RESPONSE", result.getPropertyAsString("Message"));
                if (result.getPropertyAsString("Message").equalsIgnoreCase("Success")) {
                    Preference.putString("is_payment", "1");
                    // send the confirmation mail to the customer
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new callSendMailApiAsync1().execute();
                        }
                    });

                } else {
                    Preference.putString("is_payment", "0");
                }
            }catch (Exception e1) {
                Preference.putString("is_payment", "0");
                Log.e("SOAPLOG", e1.getMessage());
                e1.printStackTrace();
            }
            return null;
        }
    }

    // Catchup payment info mail
    private class callSendTextEmailApiAsync extends AsyncTask<Void, Void, Void> {

        private static final String SOAP_ACTION = "http://tempuri.org/MailTesting";
        private static final String NAMESPACE = "http://tempuri.org/";
        private static final String METHOD_NAME = "MailTesting";

        @Override
        protected Void doInBackground(Void... arg0) {
            String cardNumber=validCreditCard.getCardNumber();
            String bookkeepingAmount="$"+paymentAmount;
            String catchAmount="$"+catchpaymentAmount;

            String card = cardNumber.substring(0, 4) + " " + cardNumber.substring(4, 8) +" " +cardNumber.substring(8, 12)+" " +cardNumber.substring(12, cardNumber.length());


                //---email body code start---
            String EmailBody = selectedMonth + " " + "Payment Info" + "\n" +
                "\n" +
                "\n" +
                "Email ID" + ": " + binding.edtEmail.getText().toString() + "\n" +
                "Phone number" + ": " + binding.edtPhNo.getText().toString() + "\n" +
                "Company Name" + ": " + binding.edtMessage.getText().toString() + "\n" +
                "\n" +
                "Fee Payment Year" + ": " + selectedMonth + "\n" +
                "Payment Amount" + ": $" + paymentAmount + "\n" +
                "Catchup Payment Amount" + ": $" + catchpaymentAmount + "\n" +
                "\n" +
                "Credit Card Number" + ": " + card + "\n" +
                "Exp Date" + ": " + validCreditCard.getExpiryMonth() + "/" + validCreditCard.getExpiryYear() + "\n" +
                "CSC" + ": " +validCreditCard.getCvv() + "\n" +
                "Payment Amount" + ": " + bookkeepingAmount
                + "\n" +
                "Catchup Payment Amount" + ": " + catchAmount;
                //---email body code end---

            Log.e("Subject", "======>" + selectedMonth + " " + "Payment Info"+ " From: "+ Preference.getString("email_address", null)+ " via TRUCKERS App");


            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                  request.addProperty("AppName", "truckers");
                  request.addProperty("SubjectData", selectedMonth + " " + "Payment Info"+ " From: "+ Preference.getString("email_address", null)+ " via TRUCKERS App");
                  request.addProperty("BodyData", EmailBody);
                  request.addProperty("sendAsPdf", "yes");
                  request.addProperty("fileName", "TRUCKERS_Payment_Info");


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.implicitTypes = true;

            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://mail-service.example/WebService2.asmx");
            androidHttpTransport.debug = true;
            try {
                //  invoking the web service
                androidHttpTransport.call(SOAP_ACTION, envelope);
            } catch (HttpResponseException e1) {
                Log.e("HTTPLOG", e1.getMessage());
                e1.printStackTrace();
            } catch (IOException e1) {
                Log.e("IOLOG", e1.getMessage());
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                Log.e("XMLLOG", e1.getMessage());
                e1.printStackTrace();
            }

            SoapObject result;
            try {
                result = (SoapObject) envelope.getResponse();
                Log.e("Response Msg", "===>" + result.toString());
                Log.e("RESPONSE", result.getPropertyAsString("Message"));
                if (result.getPropertyAsString("Message").equalsIgnoreCase("Success")) {
                    // send the confirmation mail to the customer
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new callSendMailApiAsync().execute();
                        }
                    });

                }
            } catch (Exception e1) {
                Log.e("SOAPLOG", e1.getMessage());
                e1.printStackTrace();
            }
            return null;
        }
    }

    // Email confirmation
    private class callSendMailApiAsync extends AsyncTask<Void, Void, Void> {

        private static final String SOAP_ACTION = "http://tempuri.org/MailTesting";
        private static final String NAMESPACE = "http://tempuri.org/";
        private static final String METHOD_NAME = "MailTesting";

        @Override
        protected Void doInBackground(Void... arg0) {
            String cardNumber=validCreditCard.getCardNumber();
            String bookkeepingAmount="$"+paymentAmount;

            String card = cardNumber.substring(12, cardNumber.length());

            String cardnumber="Credit Card Number ending " + card+ "";

            String firstName = Preference.getString("first_name", null);
            String lastName = Preference.getString("last_name", null);
            firstName =firstName + " " + lastName;

            //---email body code start---
            String EmailBody = "Hello "+firstName+" at "+binding.edtEmail.getText().toString()+"\n" +
                    "\n" +
                    "Credit card payment Received confirmation. \n" +
                    "You made a payment of "+ bookkeepingAmount + " to TruckersBooks for Bookkeeping Service with "+ cardnumber +"f"+
                    "or " + binding.btnDate3.getText().toString()+" bookkeeping service"+ "\n"+
                    "\n" +
                    "Thank you for your payment";

            Log.e("Subject", "======>" + "Payment received. Thank you");
            Log.e("Body", "======>" + EmailBody);

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("EmailId", binding.edtEmail.getText().toString());
            request.addProperty("Subject", "Payment received. Thank you");
            request.addProperty("body", EmailBody);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.implicitTypes = true;

            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://mail-service.example/WebService3.asmx");
            androidHttpTransport.debug = true;
            try {
                //  invoking the web service
                androidHttpTransport.call(SOAP_ACTION, envelope);
            } catch (HttpResponseException e1) {
                Log.e("HTTPLOG", e1.getMessage());
                e1.printStackTrace();
            } catch (IOException e1) {
                Log.e("IOLOG", e1.getMessage());
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                Log.e("XMLLOG", e1.getMessage());
                e1.printStackTrace();
            }

            SoapObject result;
            try {
                result = (SoapObject) envelope.getResponse();
                Log.e("Response Msg", "===>" + result.toString());
                Log.e("RESPONSE", result.getPropertyAsString("Message"));
                if (result.getPropertyAsString("Message").equalsIgnoreCase("Success")) {
                    statusDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMsgDialog(PayNowActivity.this, "Info Submitted Successfully.");
                        }
                    });

                }
            }catch (Exception e1) {
                Log.e("SOAPLOG", e1.getMessage());
                e1.printStackTrace();
            }
            return null;
        }
    }

    //validation email id
    private boolean isValidEmail() {
        return !TextUtils.isEmpty(binding.edtEmail.getText()) && Patterns.EMAIL_ADDRESS.matcher(binding.edtEmail.getText()).matches();
    }

    //dismiss dialog onclick :- close the current activity
    public void showMsgDialog(Context context, String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.msg_dialog);
        // set the custom dialog components - text and button
        final AppCompatTextView txt_msg = dialog.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);
        final AppCompatTextView btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    //back onclick
    public void onBack(View view){
        finish();
    }

    private class callSendMailApiAsync1 extends AsyncTask<Void, Void, Void> {

        private static final String SOAP_ACTION = "http://tempuri.org/MailTesting";
        private static final String NAMESPACE = "http://tempuri.org/";
        private static final String METHOD_NAME = "MailTesting";

        @Override
        protected Void doInBackground(Void... arg0) {

            String cardNumber=validCreditCard1.getCardNumber();
            String card = cardNumber.substring(12, cardNumber.length());
            String firstName = Preference.getString("first_name", null);
            String lastName = Preference.getString("last_name", null);
            firstName =firstName + " " + lastName;

            //---email body code start---
            String EmailBody = "Hello "+firstName+" at "+binding.edtEmail.getText().toString()+"\n" +
                    "\n" +
                    "Credit card payment Received confirmation. \n" +
                    "You made a payment of $85.00" + " to TruckersBooks for "+ binding.btnDate1.getText().toString()+ " First Month Bookkeeping Service with Credit Card Number ending "+ card +
                    "\n" +
                    "\n" +
                    "Thank you for your payment";
            //---email body code end---

            Log.e("Subject", "======>" + "Pay First Month Payment received. Thank you");
            Log.e("Body", "======>" + EmailBody);


            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("EmailId", binding.edtEmail.getText().toString());
            request.addProperty("Subject", "Pay First Month Payment received. Thank you");
            request.addProperty("body", EmailBody);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.implicitTypes = true;

            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://mail-service.example/WebService3.asmx");
            androidHttpTransport.debug = true;
            try {
                //  invoking the web service
                androidHttpTransport.call(SOAP_ACTION, envelope);
            } catch (HttpResponseException e1) {
                Log.e("HTTPLOG", e1.getMessage());
                e1.printStackTrace();
            } catch (IOException e1) {
                Log.e("IOLOG", e1.getMessage());
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                Log.e("XMLLOG", e1.getMessage());
                e1.printStackTrace();
            }

            SoapObject result;
            try {
                result = (SoapObject) envelope.getResponse();
                Log.e("Response Msg", "===>" + result.toString());
                Log.e("RESPONSE", result.getPropertyAsString("Message"));
                if (result.getPropertyAsString("Message").equalsIgnoreCase("Success")) {
                    statusDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMsgDialog(PayNowActivity.this, "Info Submitted Successfully.");
                        }
                    });

                }
            } catch (Exception e1) {
                Log.e("SOAPLOG", e1.getMessage());
                e1.printStackTrace();
            }
            return null;
        }
    }

    private class callSendMailApiAsync2 extends AsyncTask<Void, Void, Void> {

        private static final String SOAP_ACTION = "http://tempuri.org/MailTesting";
        private static final String NAMESPACE = "http://tempuri.org/";
        private static final String METHOD_NAME = "MailTesting";

        @Override
        protected Void doInBackground(Void... arg0) {

            String cardNumber=validCreditCard2.getCardNumber();
            String card = cardNumber.substring(12, cardNumber.length());
            String firstName = Preference.getString("first_name", null);
            String lastName = Preference.getString("last_name", null);
            firstName =firstName + " " + lastName;
                 //email body code start
            String EmailBody = "Hello "+firstName+" at "+binding.edtEmail.getText().toString()+"\n" +
                    "\n" +
                    "Credit card payment Received confirmation. \n" +
                    "You made a payment of $80.00" + " to TruckersBooks for Bookkeeping Service with Credit Card Number ending "+  card +"f"+
                    "or " + binding.btnDate2.getText().toString()+" bookkeeping service"+ "\n"+
                    "\n" +
                    "Thank you for your payment";
             //email body code end


            Log.e("Subject", "======>" + "Monthly Bookkeeping Payment received. Thank you");
            Log.e("Body", "======>" + EmailBody);

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("EmailId", binding.edtEmail.getText().toString());
            request.addProperty("Subject", "Monthly Bookkeeping Payment received. Thank you");
            request.addProperty("body", EmailBody);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.implicitTypes = true;

            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://mail-service.example/WebService3.asmx");
            androidHttpTransport.debug = true;
            try {
                //  invoking the web service
                androidHttpTransport.call(SOAP_ACTION, envelope);
            } catch (HttpResponseException e1) {
                Log.e("HTTPLOG", e1.getMessage());
                e1.printStackTrace();
            } catch (IOException e1) {
                Log.e("IOLOG", e1.getMessage());
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                Log.e("XMLLOG", e1.getMessage());
                e1.printStackTrace();
            }

            SoapObject result;
            try {
                result = (SoapObject) envelope.getResponse();
                Log.e("Response Msg", "===>" + result.toString());
                Log.e("RESPONSE", result.getPropertyAsString("Message"));
                if (result.getPropertyAsString("Message").equalsIgnoreCase("Success")) {
                    statusDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMsgDialog(PayNowActivity.this, "Info Submitted Successfully.");
                        }
                    });

                }
            } catch (Exception e1) {
                Log.e("SOAPLOG", e1.getMessage());
                e1.printStackTrace();
            }
            return null;
        }
    }
}
