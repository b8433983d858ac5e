/*
 * An Android screen that gathers up to five photos and up to five PDFs for a bookkeeping
 * submission and sends them through a mail app as one multi-attachment intent. The user fills in
 * company name, year end, distance, unit and month, then picks images by camera, gallery or scan.
 * Each choice first passes a runtime permission request, then a picker, and the results come back
 * through onActivityResult to onImagesChosen. Each image is compressed, turned into a one-page PDF
 * by imageToPDF and added to fileList as a content URI. onMailSend checks a stored payment flag
 * before sendMail builds the intent, and onResume clears the attachments once the mail app
 * returns. fileList, pdfPathList, pdfCounter, pickerPath, isScan and isMailSend are shared across
 * these steps and saved when the activity is recreated.
 */
package com.valronor.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfWriter;
import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.nbsp.materialfilepicker.MaterialFilePicker;
import com.scanlibrary.ScanActivity;
import com.valronor.app.ApiResponse.Common;
import com.valronor.app.api.RetroApiClient;
import com.valronor.app.api.RetroApiInterface;

import id.zelory.compressor.Compressor;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageSelection extends RuntimePermissionsActivity implements ImagePickerCallback, View.OnClickListener {

    /**
     * Request codes passed to requestAppPermissions and matched in onPermissionsGranted: 100 for
     * camera and scan, 110 for the gallery, 120 for the PDF file picker.
     */
    public static final int REQUEST_PERMISSIONS = 100;
    public static final int REQUEST_PERMISSIONS_gallery = 110;
    public static final int REQUEST_PERMISSIONS_PDF = 120;
    DrawerLayout drawer;
    GridView menuList;
    /**
     * Labels for the drawer grid, filled by fillInMenuArray; their order must match the positions
     * handled in onMenuItemClick.
     */
    private String[] menuListArray;
    EditText bookKeepingMonth, yearEnd, totalMiles;
    EditText edtMessage;
    /**
     * Capture path returned by CameraImagePicker.pickImage; it is saved across recreation so a new
     * picker can be reinitialized with it and still find the photo.
     */
    private String pickerPath;
    private ImagePicker imagePicker;
    private CameraImagePicker cameraPicker;
    private RecyclerView recycler, recycler_pdf;
    ImageAdapter imageAdapter;
    PdfAdapter pdfAdapter;
    LayoutInflater inflater;
    /**
     * Content URIs of the compressed images, the source for imageAdapter and the image
     * attachments; callers stop adding once it holds five.
     */
    ArrayList<Uri> fileList;
    AppCompatTextView ct_images, ct_pdf;
    LinearLayout ll_images, ll_pdf;
    View view_Images, view_Pdf;
    AppCompatTextView noDataAvailable;
    /**
     * Tab ids for setRecent; currentTab holds the tab now shown and stays 0 until setRecent first
     * runs.
     */
    int isImages = 1, isPdf = 2, currentTab;
    /**
     * Dialog from onImagePick, kept in a field so the three row listeners can dismiss it before
     * requesting permissions.
     */
    public AlertDialog alert;
    Button btnPickPdf;
    /**
     * Number in the next generated PDF's name; it starts at 1, goes up after each PDF that is
     * written and is set back to 1 after a send.
     */
    int pdfCounter=1;
    /**
     * Unit choices for totalMileSpinner; position 0 ("Choose") counts as no unit, and onMailSend
     * rejects it.
     */
    List<String> list = new ArrayList<>();
    /**
     * Request code for ScanActivity, whose result carries the scanned image path in the
     * "FinalPath" extra.
     */
    private static final int REQUEST_CODE = 99;
    List<Document> pdfList;
    /**
     * Absolute paths of attached PDFs, both generated and picked; saved across recreation and
     * attached by sendMail as FileProvider URIs.
     */
    List<String> pdfPathList;
    private ProgressDialog statusDialog;
    Spinner monthSpinner, totalMileSpinner;
    private File file;


    /**
     * Zero-based month from Calendar.MONTH or the picker, used directly as an index into the
     * DateFormatSymbols month names.
     */
    private int monthSelected;

    private int yearSelected;
    /**
     * Year at creation, used as the upper year in createDialogWithRanges.
     */
    private int currentYear;
    /**
     * Set just before the mail intent starts; onResume uses it to recognize the return from the
     * mail app.
     */
    boolean isMailSend=false;
    /**
     * Receives pdfPathList's size right after each generated PDF, so the first PDF adds 1 and the
     * second adds 2.
     */
    ArrayList<Integer> arrayListImagePdfPosition = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.home_screen_with_drawer);

        recycler = findViewById(R.id.recycler);
        recycler_pdf = findViewById(R.id.recycler_pdf);

        btnPickPdf = findViewById(R.id.btnPickPdf);
        edtMessage = findViewById(R.id.edtMessage);
        bookKeepingMonth = findViewById(R.id.bookKpngMonth);
        yearEnd = findViewById(R.id.yearEnd);
        totalMiles = findViewById(R.id.totalMiles);
        // Prefills the company name from the stored preference; with no stored value the default
        // is null.
        edtMessage.setText(Preference.getString("company_name", null));
        monthSpinner = findViewById(R.id.monthSpinner);
        totalMileSpinner = findViewById(R.id.total_mile_spinner);


        noDataAvailable = findViewById(R.id.txt_no_match_data);
        view_Images = findViewById(R.id.view_recent);
        view_Pdf = findViewById(R.id.view_upcoming);
        ct_images = findViewById(R.id.ct_recent);
        ct_pdf = findViewById(R.id.ct_upcoming);
        ll_images = findViewById(R.id.ll_recent);
        ll_pdf = findViewById(R.id.ll_upcoming);

        ct_images.setOnClickListener(this);
        ct_pdf.setOnClickListener(this);
        ll_images.setOnClickListener(this);
        ll_pdf.setOnClickListener(this);

        list.add("Choose");
        list.add("Km");
        list.add("Miles");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        totalMileSpinner.setAdapter(dataAdapter);
        // Starts on "Choose", so a unit must be chosen before sending.
        totalMileSpinner.setSelection(0);


        // The month-year picker opens on the current month and year until the user picks something
        // else.
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        yearSelected = calendar.get(Calendar.YEAR);
        monthSelected = calendar.get(Calendar.MONTH);
        yearEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No ranges and no custom title, so createDialog builds the picker.
                displayMonthYearPickerDialogFragment(false, false);
            }
        });


        // Fresh lists are created first; a saved state below replaces them.
        fileList = new ArrayList<>();
        pdfList = new ArrayList<>();
        pdfPathList = new ArrayList<>();
        statusDialog = new ProgressDialog(ImageSelection.this);
        statusDialog.setMessage("Getting ready...");
        statusDialog.setIndeterminate(false);
        statusDialog.setCancelable(false);

        // Grid View for Recycler
        pdfAdapter = new PdfAdapter(this, this);
        // Both grids show four items per row.
        recycler_pdf.setLayoutManager(new GridLayoutManager(this, 4));
        recycler_pdf.setAdapter(pdfAdapter);

        imageAdapter = new ImageAdapter(this, this);
        recycler.setLayoutManager(new GridLayoutManager(this, 4));
        recycler.setAdapter(imageAdapter);

        // A recreated screen, e.g. after a rotation while a picker or the mail app is open, takes
        // back its attachments and what a pending result needs.
        if (savedInstanceState != null) {
            // The restored image URIs go straight to imageAdapter, while the PDF adapter is
            // refilled from pdfPathList when setRecent shows the PDF tab.
            fileList = savedInstanceState.getParcelableArrayList("file_list");
            pdfPathList = savedInstanceState.getStringArrayList("pdf_path_list");
            pdfCounter = savedInstanceState.getInt("pdf_counter");
            pickerPath = savedInstanceState.getString("picker_path");
            isScan = savedInstanceState.getBoolean("is_scan");
            isMailSend = savedInstanceState.getBoolean("is_mail_send");
            imageAdapter.addAll(fileList);
        }
        setRecent(isImages);

        StrictMode.VmPolicy.Builder builder=new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        drawer = findViewById(R.id.drawer);

        drawer.closeDrawer(Gravity.START);

        // The array must be filled before the adapter below is built from it.
        fillInMenuArray();

        ArrayAdapter<String> menuListArrayAdapter = new ArrayAdapter<>(this,
                R.layout.list_item_center, menuListArray);

        menuList = findViewById(R.id.menu_list);
        menuList.setAdapter(menuListArrayAdapter);

            menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onMenuItemClick(position);
                }
            });

        // Any stored value other than "1", including the default "0", shows this help dialog every
        // time the screen is created.
        String paymentStatus = Preference.getString("is_payment", "0");
        if (!paymentStatus.equalsIgnoreCase("1")) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

            // Set Title
            alertDialog.setTitle("Help");

            // Set Message
            alertDialog.setMessage("Click the Pick Image link below to activate the Camera to start taking pictures of your business paper.");

            // Set Button
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        }
    }

    /**
     * Positions follow the order in fillInMenuArray: 0 opens payment, 1 the expense list, 2 a web
     * page in the browser, 3 the in-app web view.
     */
    public void onMenuItemClick(int position) {
        switch (position) {
            case 0: {
                Intent payNowIntent = new Intent(this, PayNowActivity.class);
                startActivity(payNowIntent);
            }
            break;
            case 1: {
                Intent showDataIntent = new Intent(this, ShowExpenseActivity.class);
                startActivity(showDataIntent);
            }
            break;
            case  2 : {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/app.htm"));
                startActivity(i);
            }
            break;
            case  3 : {
                Intent i = new Intent(this, WebViewActivity.class);
                startActivity(i);
            }
            break;
            default:
                break;
        }
        // Closes the drawer without animation after any tap, including positions that start
        // nothing.
        drawer.closeDrawer(Gravity.START, false);
    }

    public void onMenuBtnClick(View view){
        drawer.openDrawer(Gravity.START);
    }

    public void fillInMenuArray(){
        menuListArray = new String[] {
                "Pay Now",
                "Send Data",
                "How It Works",
                "Terms Of Service"
        };
    }

    public void removeItemImage(int position){
        fileList.remove(position);
    }

    public void removeItemPdf(int position){
        pdfPathList.remove(position);
    }

    /**
     * Shows the month-year picker; when a date is set it stores the zero-based month and the year
     * and rewrites the year-end field.
     */
    private void displayMonthYearPickerDialogFragment(boolean withRanges, boolean customTitle) {
        MonthYearPickerDialogFragment pickerDialog;

        if (withRanges) {
            pickerDialog = createDialogWithRanges(customTitle);
        } else {
            pickerDialog = createDialog(customTitle);
        }
        pickerDialog.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear) {
                monthSelected = monthOfYear;
                yearSelected = year;
                updateViews();
            }
        });
        pickerDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Turns the selected month index into its locale name; for example, index 2 gives "March" in
     * an English locale, so the field reads "March - " followed by the year.
     */
    private void updateViews() {
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        String monthName = months[monthSelected];
        yearEnd.setText(String.format("%s - %s", monthName, yearSelected));
    }

    @NonNull
    private MonthYearPickerDialogFragment createDialog(boolean customTitle) {
        // Opens on the current selection, with a custom title only when asked and null otherwise.
        return MonthYearPickerDialogFragment
                .getInstance(monthSelected, yearSelected, customTitle ? getString(R.string.custom_title).toUpperCase() : null);
    }

    @NonNull
    private MonthYearPickerDialogFragment createDialogWithRanges(boolean customTitle) {

        // Bounds the picker between a fixed start of January and December 31 of currentYear, both
        // passed as epoch milliseconds from cleared calendars.
        int minYear = currentYear;

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2010, Calendar.JANUARY, 1);
        long offset = calendar.getTimeInMillis();

        calendar.clear();
        calendar.set(minYear, Calendar.DECEMBER, 31);
        long minDate = calendar.getTimeInMillis();

        return MonthYearPickerDialogFragment.getInstance(monthSelected, yearSelected, offset, minDate,
                customTitle ? getString(R.string.custom_title).toUpperCase() : null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset first so later resumes do nothing until the next send; it also
        // survives recreation through the saved state.
        if (isMailSend){
            isMailSend=false;

            String lastSelectedMonth = Preference.getString("last_month", null);
            // Every attachment list and the PDF counter are reset, and the images tab is redrawn
            // empty.
            fileList.clear();
            pdfList.clear();
            pdfPathList.clear();
            pdfCounter=1;
            setRecent(isImages);

            // Pay-as-you-go is offered when a stored month exists and differs from the one just
            // sent, and last_month is then left unchanged. For example, a stored "May" and a send
            // for "June" show that dialog. A first send or a repeat of the same month stores the
            // month and shows the success message.
            if (lastSelectedMonth!=null && !monthSpinner.getSelectedItem().toString().equals(lastSelectedMonth)){
                showPayAsYouGoDialog(this);
            } else {
                Preference.putString("last_month", monthSpinner.getSelectedItem().toString());
                showMsgDialog(this, "Documents sent successfully");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("file_list", fileList);
        // pdfPathList is declared as a List, so it is copied into an ArrayList for the Bundle.
        outState.putStringArrayList("pdf_path_list", new ArrayList<>(pdfPathList));
        outState.putInt("pdf_counter", pdfCounter);
        outState.putString("picker_path", pickerPath);
        outState.putBoolean("is_scan", isScan);
        outState.putBoolean("is_mail_send", isMailSend);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button goes through onBackPressed, so it asks for exit confirmation
                // too.
                onBackPressed();
                break;
            case R.id.item_setting:
                Intent intent = new Intent(ImageSelection.this, SettingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Each branch matches a request code that this class passes to requestAppPermissions. Camera
     * and scan share REQUEST_PERMISSIONS, and isScan decides later what happens to the photo.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        if (requestCode == REQUEST_PERMISSIONS) {
            takePhotoFromCamera();
        }else  if (requestCode == REQUEST_PERMISSIONS_gallery) {
            pickImageMultiple();
        }else  if (requestCode == REQUEST_PERMISSIONS_PDF) {
            // The PDF limit is checked here, after permission, not in onPdfPick.
            if (pdfPathList.size()>= 5){
                Toast.makeText(this, "Attachment limit reached", Toast.LENGTH_LONG).show();
            } else {
                // Request code 1 is handled in onActivityResult; the pattern lists only names
                // ending in .pdf, and hidden files are shown.
                new MaterialFilePicker().withActivity(this).withRequestCode(1).withFilter(Pattern.compile(".*\\.pdf$")).withHiddenFiles(true).start();
            }
        }
    }

    /**
     * Multi-select gallery pick; the result comes back under Picker.PICK_IMAGE_DEVICE and is
     * submitted to the picker, which calls onImagesChosen.
     */
    private void pickImageMultiple() {
        imagePicker = new ImagePicker(this);
        imagePicker.shouldGenerateMetadata(true);
        imagePicker.shouldGenerateThumbnails(true);
        imagePicker.setImagePickerCallback(this);
        imagePicker.allowMultiple();
        imagePicker.pickImage();
    }

    private void takePhotoFromCamera() {
        cameraPicker = new CameraImagePicker(this);
        cameraPicker.setCacheLocation(CacheLocation.EXTERNAL_STORAGE_APP_DIR);
        cameraPicker.setImagePickerCallback(this);
        cameraPicker.shouldGenerateMetadata(true);
        cameraPicker.shouldGenerateThumbnails(true);
        // The capture path is kept for reinitializing a recreated picker.
        pickerPath = cameraPicker.pickImage();
    }

    /**
     * True when the Scan row was chosen; onImagesChosen then sends the photo to ScanActivity
     * instead of attaching it directly. The value is saved across recreation.
     */
    boolean isScan = false;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 101 is the one sendMail starts the mail intent with; here it only shows a
        // toast when data comes back.
        if (requestCode == 101){
            if (resultCode == Activity.RESULT_OK && data != null) {
                Toast.makeText(ImageSelection.this, "Success Full Mail and Redirect on payment", Toast.LENGTH_LONG).show();
            }
        }

        if (requestCode == 104){
            if (resultCode == Activity.RESULT_OK) {
                // The payment flag is stored as the strings "1" or "0", which onCreate and
                // onMailSend compare against "1".
                boolean isPayNow = data.getBooleanExtra("is_payment", false);
                if (isPayNow) {
                    Preference.putString("is_payment", "1");
                } else {
                    Preference.putString("is_payment", "0");
                }
            }
        }

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The file picker returns the chosen path in "result_file_path"; a null path adds
                // nothing.
                String path = data.getStringExtra("result_file_path");
                Log.e("Pdf File Path", "====>"+path);
                if (path != null){
                    pdfPathList.add(path);
                    if (pdfPathList.size() > 5){
                        for (int i = 6; i <= pdfPathList.size(); i++){
                                pdfPathList.remove(i);
                        }
                    }
                    Log.e("Pdf lIst Size", "===>"+pdfPathList.size());
                    // Refreshes whichever tab is open, so a PDF tab that is already shown lists
                    // the new file at once.
                    setRecent(currentTab);
                }
            }
        }

        if (resultCode == RESULT_OK) {
            // Results of the gallery and camera pickers
            if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                // A fresh gallery picker, in a recreated activity, needs the callback to deliver.
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(data);
            } else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
                if (cameraPicker == null) {
                    cameraPicker = new CameraImagePicker(this);
                    cameraPicker.setImagePickerCallback(this);
                    // The saved pickerPath lets the new camera picker find the photo it wrote
                    // before recreation.
                    cameraPicker.reinitialize(pickerPath);
                }
                cameraPicker.submit(data);
            }
        }

        // Scanned images are handled like picked ones: a PDF is made and the image URI is added,
        // each under its own limit of five. For example, with five PDFs and three images, the user
        // sees a toast, no PDF is made and the image still becomes the fourth.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String finalPath = data.getExtras().getString("FinalPath");
            Log.e("Scan Uri", "====>" + finalPath);
            File imageFile = new File(finalPath);

            // The authority is the package name plus ".provider", the same one used elsewhere in
            // this class for attachment URIs.
            Uri fileUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", imageFile);
            try {

                if (pdfPathList.size() >= 5) {
                    Toast.makeText(this, "Attachment limit reached", Toast.LENGTH_SHORT).show();
                } else {
                    imageToPDF(imageFile.getAbsolutePath());
                }
                if (fileList.size() >= 5) {
                    Toast.makeText(this, "Attachment limit reached", Toast.LENGTH_SHORT).show();
                } else {
                    fileList.add(fileUri);
                    imageAdapter.addAll(fileList);
                }
                Log.e("FileList Size", "===>" + fileList.size());
                setRecent(currentTab);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a send-multiple mail intent to fixed recipients, with a body made from the form
     * fields and the images and PDFs as streams. The read-URI grant lets the receiving app open
     * the FileProvider URIs.
     */
    public void sendMail(Context context, String to, String title, File attachment, Uri uri, List<Uri> uris) {

        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"bookkeeping@company.example", "info@company.example" });

        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        emailIntent.setType("message/rfc822");
        ArrayList<Uri> urisPath = new ArrayList<>();
        // Body lines take the form "Company Name: X", "Bookkeeping Month: M", "Year end: Y", then
        // "Total Km: D" or "Total Miles: D" from the unit spinner.
        String txtMsg = "Company Name: " + edtMessage.getText().toString() + "\nBookkeeping Month: " + monthSpinner.getSelectedItem().toString() + "\nYear end: " + yearEnd.getText().toString() + "\nTotal " + totalMileSpinner.getSelectedItem() + ": " + totalMiles.getText().toString();
        if (attachment != null) {

            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attachment));
        } else if (uris != null && uris.size() > 0) {

            // Image URIs are copied into a new list, so adding the PDF URIs below leaves the
            // caller's list unchanged.
            for (int i = 0; i < uris.size(); i++) {
                Log.e("Uri", "===>" + String.valueOf(uris.get(i)));
            }
            for (int i = 0; i < uris.size(); i++) {
                urisPath.add(uris.get(i));
            }

        }
        // Every PDF path is attached whichever branch ran above, so a send with no images still
        // carries the PDFs, as FileProvider URIs that the mail app can read.
        for (int i = 0; i < pdfPathList.size(); i++) {
            urisPath.add(FileProvider.getUriForFile(this, this.getPackageName() + ".provider", new File(pdfPathList.get(i))));
        }


        Log.e("Uris", "====>" + urisPath.size());
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, urisPath);
        // The subject is set only for a non-empty title.
        if (!TextUtils.isEmpty(title))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);

        emailIntent.putExtra(Intent.EXTRA_TEXT, txtMsg);

        // With no network, isNetworkAvailable shows a toast and nothing starts, so isMailSend
        // stays false and onResume clears nothing.
        if (isNetworkAvailable(context)) {
            // The intent goes to the named mail package when it is installed; otherwise any
            // matching app can take it.
            if (isAppAvailable(context, "com.google.android.gm")) {
                emailIntent.setPackage("com.google.android.gm");
            }
            // Set before starting so the onResume that follows the return sees it.
            isMailSend = true;
            startActivityForResult(emailIntent, 101);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false.
     */
    public static Boolean isAppAvailable(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }

    /*
     * Check Internet Connection
     */
    public static boolean checkInternetConnection = true;
    public static boolean showErrorMessage = true;
    public static String networkErrorMessage = "Network not available";

    public static boolean isNetworkAvailable(Context context) {
        if (checkInternetConnection) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A network that is still connecting counts as available.
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
            if (!isConnected) {
                if (showErrorMessage) {
                    Toast.makeText(context, networkErrorMessage, Toast.LENGTH_SHORT).show();
                }
            }
            return isConnected;
        }
        return true;
    }

    /**
     * Writes the image at dest as a one-page PDF under the external storage root and records its
     * path. The name joins the form fields and the counter: fields A, B, C, D with pdfCounter 2
     * give A_B_C_D_document_2.pdf.
     */
    public Document imageToPDF(String dest) {
        Document document = new Document();

        File pdfFile = null;
        FileOutputStream pdfStream = null;
        try {

            String tempPath = Environment.getExternalStorageDirectory().toString();
            String savedFilename = edtMessage.getText().toString() + "_" + monthSpinner.getSelectedItem().toString() + "_" + yearEnd.getText().toString() + "_" + totalMiles.getText().toString();
            String path = tempPath + "/" + savedFilename + "_document_" + Integer.toString(pdfCounter) + ".pdf";

            pdfFile = new File(path);
            // FileOutputStream truncates a file of the same name, so a name repeated after the
            // counter resets replaces the earlier PDF.
            pdfStream = new FileOutputStream(pdfFile);
            PdfWriter.getInstance(document, pdfStream);
            document.open();
            com.itextpdf.text.Image png = com.itextpdf.text.Image.getInstance(dest);
            // Scales the image to the page's text width. With iText's default A4 page (595 points)
            // and 36-point margins, the width is 523, so a 1046-pixel-wide image gets 50 percent.
            float scaler = ((document.getPageSize().getWidth() - document.leftMargin()
                    - document.rightMargin()) / png.getWidth()) * 100;
            png.scalePercent(scaler);
            png.setAlignment(com.itextpdf.text.Image.ALIGN_MIDDLE);

            document.add(png);

            document.close();
            // The path is added only after close() succeeds. Any exception leaves pdfPathList and
            // pdfCounter unchanged, removes the partial file, tells the user and still returns the
            // document.
            pdfPathList.add(path);
            arrayListImagePdfPosition.add(pdfPathList.size());
            pdfCounter++;
        } catch (Exception e) {
            e.printStackTrace();
            if (pdfStream != null) {
                try {
                    pdfStream.close();
                } catch (IOException ignored) {
                }
                pdfFile.delete();
            }
            Toast.makeText(this, "Could not create the PDF", Toast.LENGTH_SHORT).show();
        }
        return document;
    }



    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        String fileName;
        if (list != null && list.size() > 0 && list.get(0) != null) {
            if (list.size() > 5){
                Toast.makeText(ImageSelection.this, "Select only 5 images", Toast.LENGTH_LONG).show();
            } else {
                // Each image is checked against the current counts, so a batch can be partly
                // added. For example, with three images already attached, picking four adds two
                // and shows the limit toast for the other two. PDFs are capped the same way,
                // separately.
                for (ChosenImage chosenImage : list) {
                    File imageFile = new File(chosenImage.getOriginalPath());

                    Log.e("Image Name", "====>" + imageFile.toString());
                    try {
                        FileInputStream fis = new FileInputStream(imageFile);
                        Bitmap scaledBitmap = BitmapFactory.decodeStream(fis);
                        fis.close();
                        String companyName = edtMessage.getText().toString();
                        String masterSelected = monthSpinner.getSelectedItem().toString();
                        String yearEndStr = yearEnd.getText().toString();
                        String totalMilesStr = totalMiles.getText().toString();
                        // The name joins the four form fields and a random suffix from "i1" to
                        // "i100", for example "A_B_C_D_i37".
                        fileName = companyName + "_" + masterSelected + "_" + yearEndStr + "_" + totalMilesStr + "_" + generateRandomId();
                        File image = Utils.compressImageActual(imageFile.getAbsolutePath(),ImageSelection.this,fileName);
                        if (image.exists()) {
                              // The content URI needs the ".provider" FileProvider for this
                              // package, the same authority used for every attachment.
                              Uri fileURI = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", image);
                            Log.e("File URI", "====>" + fileURI);


                            if (!isScan) {
                                if (pdfPathList.size() >= 5) {
                                    Toast.makeText(ImageSelection.this, "Attachment limit reached", Toast.LENGTH_SHORT).show();
                                } else {
                                    imageToPDF(image.getAbsolutePath());
                                }

                                if (fileList.size() >= 5) {
                                    Toast.makeText(ImageSelection.this, "Attachment limit reached", Toast.LENGTH_SHORT).show();
                                } else {
                                    fileList.add(fileURI);
                                    imageAdapter.addAll(fileList);
                                }
                                Log.e("FileList Size", "===>" + fileList.size());
                                setRecent(currentTab);
                            } else {
                                // In scan mode the image is not attached here; ScanActivity
                                // receives its URI string and name, and its result comes back
                                // under REQUEST_CODE.
                                Intent intent = new Intent(ImageSelection.this, ScanActivity.class);

                                intent.putExtra("SELECTED_BITMAP", fileURI.toString());
                                intent.putExtra("File_name", fileName);
                                startActivityForResult(intent, REQUEST_CODE);
                            }
                        } else {
                           Toast.makeText(this, "File does not exists", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Creates the folder under the public Pictures directory if needed, writes the bitmap as PNG
     * to a name ending in .jpg, and returns that path whether or not the write succeeded.
     */
    private File saveToInternalStorage(Bitmap bitmapImage, String strName) {
        File directory = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Truckers");

        directory.mkdirs();

        File myPath = new File(directory, strName + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myPath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return myPath;
    }



    @Override
    public void onError(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns "i" followed by a number from 1 to 100, so two images with the same form fields can
     * get the same name.
     */
    public static String generateRandomId() {
        Random random = new Random();
        int no = random.nextInt(100) + 1;
        return "i" + no;
    }

    @Override
    public void onClick(View view) {
        // Both the tab label and its container switch to the same tab.
        switch (view.getId()) {
            case R.id.ll_recent : {
                setRecent(isImages);
            }
            break;
            case R.id.ll_upcoming: {
                setRecent(isPdf);
            }
            break;

            case R.id.ct_recent: {
                setRecent(isImages);
            }
            break;

            case R.id.ct_upcoming: {
                setRecent(isPdf);
            }
            break;

        }
    }


    /**
     * Runs the same field checks as onImagePick and then requests permissions with the PDF code.
     * onPermissionsGranted then checks the five-PDF limit and opens the file picker.
     */
    public void onPdfPick(View view){

        if (TextUtils.isEmpty(edtMessage.getText())) {
            Toast.makeText(this, "Please enter company name.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(yearEnd.getText())) {
            Toast.makeText(this, "Please enter year end.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(totalMiles.getText())) {
            Toast.makeText(this, "Please enter total Km/Miles.", Toast.LENGTH_SHORT).show();
            return;
        }
        // An item id of 0 is treated as no month chosen.
        if (monthSpinner.getSelectedItemId() == 0) {
            Toast.makeText(this, "Please select bookkeeping month", Toast.LENGTH_LONG).show();
            return;
        }
        String[] permissionArrays = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestAppPermissions(permissionArrays, R.string.runtime_permissions_txt, REQUEST_PERMISSIONS_PDF);

    }

    /**
     * Shows the images tab or the PDF tab and records the choice in currentTab. Picker results
     * call setRecent(currentTab) to refresh whichever tab is open. Any value other than isImages
     * or isPdf does nothing, which is why onCreate calls this before any result can arrive.
     */
    public void setRecent(int pos) {
        if (pos == isImages) {
            currentTab = isImages;
            view_Images.setVisibility(View.VISIBLE);
            view_Pdf.setVisibility(View.INVISIBLE);

            // The images tab relies on imageAdapter, which already got the list from addAll when
            // items were added, so only visibility changes here.
            recycler_pdf.setVisibility(View.GONE);
            if (fileList.size() > 0 && fileList != null) {
                noDataAvailable.setVisibility(View.GONE);
                recycler.setVisibility(View.VISIBLE);
            } else {
                noDataAvailable.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.GONE);

            }
        } else if (pos == isPdf) {
            currentTab = isPdf;
            view_Images.setVisibility(View.INVISIBLE);
            view_Pdf.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
            if (pdfPathList.size() > 0 && pdfPathList != null) {
                recycler_pdf.setVisibility(View.VISIBLE);
                noDataAvailable.setVisibility(View.GONE);
                // The PDF adapter is refilled with file URIs built from pdfPathList each time this
                // tab is shown, so added or restored PDFs appear.
                ArrayList<Uri> list = new ArrayList<>();
                for (int i = 0; i < pdfPathList.size(); i++) {
                    Uri uri = Uri.fromFile(new File(pdfPathList.get(i)));
                    list.add(uri);
                }
                pdfAdapter.addAll(list);
            } else {
                recycler_pdf.setVisibility(View.GONE);
                noDataAvailable.setVisibility(View.VISIBLE);
            }
        }
    }


    public void onImagePick(View view){
        if (TextUtils.isEmpty(edtMessage.getText())){
            Toast.makeText(this,"Please enter company name.",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(yearEnd.getText())){
            Toast.makeText(this,"Please enter year end.",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(totalMiles.getText())){
            Toast.makeText(this,"Please enter total Km/Miles.",Toast.LENGTH_SHORT).show();
            return;
        }
        if (monthSpinner.getSelectedItemId() == 0){
            Toast.makeText(this,"Please select bookkeeping month",Toast.LENGTH_LONG).show();
            return;
        }
        // A full image list blocks the dialog; below that limit the later pickers check the count
        // per item.
        if (fileList.size() ==5){
            Toast.makeText(ImageSelection.this, "Attachment limit reached", Toast.LENGTH_LONG).show();
        } else {
            inflater = getLayoutInflater();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = inflater.inflate(R.layout.dailog_select_option, null);
            LinearLayout ll_Camera = dialogView.findViewById(R.id.ll_camera);
            LinearLayout ll_Gallery = dialogView.findViewById(R.id.ll_gallery);
            LinearLayout ll_Scan = dialogView.findViewById(R.id.ll_scan);

            ll_Scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // isScan is set before the permission request so onImagesChosen knows where
                    // the photo goes; Camera and Gallery clear it.
                    isScan = true;
                    alert.dismiss();
                    String[] permissionArrays = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestAppPermissions(permissionArrays, R.string.runtime_permissions_txt, REQUEST_PERMISSIONS);
                }
            });

            ll_Camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isScan = false;
                    alert.dismiss();
                    String[] permissionArrays = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestAppPermissions(permissionArrays, R.string.runtime_permissions_txt, REQUEST_PERMISSIONS);
                }
            });
            ll_Gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isScan = false;
                    alert.dismiss();
                    String[] permissionArrays = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestAppPermissions(permissionArrays, R.string.runtime_permissions_txt, REQUEST_PERMISSIONS_gallery);

                }
            });
            builder.setInverseBackgroundForced(false);
            builder.setView(dialogView);
            alert = builder.setCancelable(false).create();
            alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            alert.getWindow().setBackgroundDrawableResource(R.drawable.bg_round_corner_alert);
            alert.setCanceledOnTouchOutside(true);
            alert.show();

            // The dialog takes 90 percent of the screen width, for example 972 px on a 1080-px
            // screen; the layout is set after show() so it applies to the created window.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
            alert.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }

    }




    /**
     * Checks every field, including the unit, then sends when there is an image or a PDF and the
     * stored payment flag is "1"; otherwise it offers the payment screen.
     */
    public void onMailSend(View view) {
        if (TextUtils.isEmpty(edtMessage.getText())) {
            Toast.makeText(this, "Please enter company name.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(yearEnd.getText())) {
            Toast.makeText(this, "Please enter year end.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(totalMiles.getText())) {
            Toast.makeText(this, "Please enter total Km/Miles.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (monthSpinner.getSelectedItemId() == 0) {
            Toast.makeText(this, "Please select bookkeeping month", Toast.LENGTH_LONG).show();
            return;
        }
        if (totalMileSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(this, "Please select Km/Miles", Toast.LENGTH_LONG).show();
            return;
        }
        if (fileList.size() != 0) {
            String paymentStatus = Preference.getString("is_payment", "0");
            if (paymentStatus.equalsIgnoreCase("1")) {
                // The subject is built from the stored email, first name and last name; a missing
                // preference becomes the text "null" through string concatenation.
                sendMail(this, "a@mail.example",
                        "Documents From: " + Preference.getString("email_address", null) + " ("
                                + Preference.getString("first_name", null) + " "
                                + Preference.getString("last_name", null) + ") via Truckers App", null, null, fileList);
            } else {
                final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

                // Set Title
                alertDialog.setTitle("Pay Now");

                // Set Message
                alertDialog.setMessage("BOOKKEEPING FEE PAYMENT REQUIRED. CLICK HERE TO PAY NOW");

                // Set Buttons
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });

                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "PAY NOW", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        Intent payNowIntent = new Intent(ImageSelection.this, PayNowActivity.class);
                        startActivity(payNowIntent);
                    }
                });
                alertDialog.show();
            }
        } else if (pdfPathList.size() != 0) {
            String paymentStatus = Preference.getString("is_payment", "0");
            if (paymentStatus.equalsIgnoreCase("1")) {
                // Here fileList is empty, and sendMail still attaches every PDF path.
                sendMail(this, "a@mail.example",
                        "Documents From: " + Preference.getString("email_address", null) + " ("
                                + Preference.getString("first_name", null) + " "
                                + Preference.getString("last_name", null) + ") via Truckers App", null, null, fileList);
            } else {
                final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

                // Set Title
                alertDialog.setTitle("Pay Now");

                // Set Message
                alertDialog.setMessage("BOOKKEEPING FEE PAYMENT REQUIRED. CLICK HERE TO PAY NOW");

                // Set Buttons
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });

                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "PAY NOW", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        Intent payNowIntent = new Intent(ImageSelection.this, PayNowActivity.class);
                        startActivity(payNowIntent);
                    }
                });
                alertDialog.show();
            }
        } else {
            Toast.makeText(this, "Please attach document or images", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The call is enqueued on a background thread; the response and any failure are only logged.
     */
    public void callSendEmailContentApi(Bitmap bitmap) {
        RetroApiInterface api = RetroApiClient.getClient().create(RetroApiInterface.class);
        Log.d("apicall", bitmapToString(bitmap));
        Call<Common> call = api.sendEmailContent("developer@mail.example", getString(R.string.sample_base64));
        call.enqueue(new Callback<Common>() {
            @Override
            public void onResponse(Call<Common> call, Response<Common> response) {
                Log.d("apicall", "onResponse ==>" + response.toString());
            }

            @Override
            public void onFailure(Call<Common> call, Throwable t) {
                Log.d("apicall", "onFailure");
            }
        });
    }

    /**
     * Sends a fixed text through the same API; the result is only logged.
     */
    public void callSendTextEmailApi() {
        RetroApiInterface api = RetroApiClient.getClient().create(RetroApiInterface.class);
        Call<Common> call = api.sendTextEmail("testing email", "developer@mail.example");
        call.enqueue(new Callback<Common>() {
            @Override
            public void onResponse(Call<Common> call, Response<Common> response) {
                Log.d("apicall", "onResponse ==>" + response.toString());
            }

            @Override
            public void onFailure(Call<Common> call, Throwable t) {
                Log.d("apicall", "onFailure");
            }
        });
    }

    /**
     * PNG-encodes at quality 100 and returns Base64 with DEFAULT flags, which puts line breaks in
     * the output, unlike the NO_WRAP encoding of files below.
     */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        byte[] arr = outputStream.toByteArray();
        return Base64.encodeToString(arr, Base64.DEFAULT);
    }

    // Sends the first image and PDF as base64 to the SOAP mail service
    private class callSendTextEmailApiAsync extends AsyncTask<Void, Void, Void> {

        private static final String SOAP_ACTION = "http://tempuri.org/MailTesting";
        private static final String METHOD_NAME = "MailTesting";
        private static final String NAMESPACE = "http://tempuri.org/";

        @Override
        protected Void doInBackground(Void... voids) {

            // Needs at least one image and one PDF, since it reads item 0 of fileList and of
            // pdfPathList.
            File compressedImage = new File(ImageSelection.this.fileList.get(0).getPath());
            Compressor compressor = null;
            try {

                // The format is chosen by whether the path contains .jpg, .jpeg or .png; any other
                // path, or an IOException, leaves the original file in use.
                if (compressedImage.getAbsolutePath().contains(".jpg") || compressedImage.getAbsolutePath().contains(".jpeg")) {
                    compressor = new Compressor(ImageSelection.this).setCompressFormat(Bitmap.CompressFormat.JPEG);
                    compressedImage = compressor.compressToFile(compressedImage);
                } else if (compressedImage.getAbsolutePath().contains(".png")) {
                    compressor = new Compressor(ImageSelection.this).setCompressFormat(Bitmap.CompressFormat.PNG);
                    compressedImage = compressor.compressToFile(compressedImage);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bm = BitmapFactory.decodeFile(compressedImage.getAbsolutePath(), options);

            File pdfFile = new File(ImageSelection.this.pdfPathList.get(0));
            List<String> imageBitmap = new ArrayList<String>();
            List<String> pdfBase64String = new ArrayList<String>();

            imageBitmap.add(bitmapToString(bm));
            pdfBase64String.add(encodeFileToBase64Binary(pdfFile));


            // Each list is sent as a String array, with the array class as the property type.
            PropertyInfo imageData = new PropertyInfo();
            imageData.setName("ImageData");
            Object[] imageBitmapsObj = imageBitmap.toArray(new String[imageBitmap.size()]);
            imageData.setValue(imageBitmapsObj);
            imageData.setType(imageBitmapsObj.getClass());

            PropertyInfo pdfData = new PropertyInfo();
            pdfData.setName("PdfData");
            Object[] pdfBase64StringObj = pdfBase64String.toArray(new String[pdfBase64String.size()]);
            pdfData.setValue(pdfBase64StringObj);
            pdfData.setType(pdfBase64StringObj.getClass());

            DocumentIDs imageDocumentIDs = new DocumentIDs();
            for (int i = 0; i < imageBitmap.size(); i++) {
                imageDocumentIDs.add(imageBitmap.get(i));
            }

            DocumentIDs pdfDocumentIDs = new DocumentIDs();
            for (int i = 0; i < pdfBase64String.size(); i++) {
                pdfDocumentIDs.add(pdfBase64String.get(i));
            }

            PropertyInfo imageDataArray = new PropertyInfo();
            imageDataArray.setName("ImageData");
            imageDataArray.setValue(imageDocumentIDs);
            imageDataArray.setType(imageDocumentIDs.getClass());

            PropertyInfo pdfDataArray = new PropertyInfo();
            pdfDataArray.setName("PdfData");
            pdfDataArray.setValue(pdfDocumentIDs);
            pdfDataArray.setType(imageDocumentIDs.getClass());

            SoapObject request = new SoapObject(NAMESPACE,
                    METHOD_NAME);
            request.addProperty("ToMail", "developer@mail.example");
            request.addProperty(imageData);
            request.addProperty(pdfData);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Implicit types and dotNet mode shape the envelope for a .NET-style service; the
            // request carries ToMail, ImageData and PdfData.
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://service.example/WebService1.asmx");
            androidHttpTransport.debug = true;
            try {
                // A failed call is logged and the code goes on; getResponse below then raises
                // SoapFault if the envelope holds a fault, and that is logged too.
                androidHttpTransport.call(SOAP_ACTION, envelope);
            } catch (HttpResponseException e){
                Log.e("HTTPLOG", e.getMessage());
                e.printStackTrace();
            } catch (IOException e){
                Log.e("IOLOG", e.getMessage());
                e.printStackTrace();
            } catch (XmlPullParserException e){
                Log.e("XMLLOG", e.getMessage());
                e.printStackTrace();
            }
            try {
                Log.i("RESPONSE", String.valueOf(envelope.getResponse()));
            } catch (SoapFault e){
                Log.e("SOAPLOG", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Decodes the first given file off the main thread and holds the activity only through a weak
     * reference, so a pending decode does not keep the screen alive.
     */
    private static class ImageDecoder extends AsyncTask<File, Void, Bitmap> {
        private WeakReference<ImageSelection> activityWeakRef;

        ImageDecoder(ImageSelection context) {
            activityWeakRef = new WeakReference<>(context);
        }

        @Override
        protected Bitmap doInBackground(File... params) {
            return BitmapFactory.decodeFile(params[0].getAbsolutePath());
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
        }
    }

    /**
     * Reads the whole file into a buffer of its length and encodes it as one Base64 line with
     * NO_WRAP. On a read error the exception is logged and the buffer is encoded as it stands.
     */
    private String encodeFileToBase64Binary(File file) {
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(bytes, 0, bytes.length);
            buf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
    @Override
    public void onBackPressed() {
        // Back always asks first; Yes finishes the activity, and No only lets AlertDialog close
        // itself.
        showAlert();
    }

    public void showAlert() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage("Do you really want to exit ?");
        dialog.setCancelable(true);
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               ImageSelection.this.finish();
            }
        });
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialog.show();
    }


    public void showMsgDialog(Context context, String msg) {
        final Dialog dialog = new Dialog(context);
        // The window background is made transparent so the msg_dialog layout draws its own shape,
        // and the title is removed before setContentView.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.msg_dialog);
        AppCompatTextView txtMsg = dialog.findViewById(R.id.txt_msg);
        txtMsg.setText(msg);
        AppCompatTextView btnDialogOK = dialog.findViewById(R.id.btn_ok);
        btnDialogOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void showPayAsYouGoDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only OK closes it, and that opens the payment screen.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.msg_dialog);
        AppCompatTextView txtMsg = dialog.findViewById(R.id.txt_msg);
        txtMsg.setText("Documents Sent Successfully\n\nClick Ok to Pay-as-you-go\n\nBookkeeping fees:\n"+ "$80.00 per month");
        AppCompatTextView btnDialogOK = dialog.findViewById(R.id.btn_ok);
        btnDialogOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The month is read when OK is tapped, so it names the spinner's selection at that
                // moment.
                openPaymentInfoActivity(monthSpinner.getSelectedItem().toString());
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The chosen month goes to PaymentInfoActivity in the "monthString" extra, with the same slide
     * animation as the settings screen.
     */
    public void openPaymentInfoActivity(String monthStr) {
        Intent intent = new Intent(ImageSelection.this, PaymentInfoActivity.class);
        intent.putExtra("monthString", monthStr);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
