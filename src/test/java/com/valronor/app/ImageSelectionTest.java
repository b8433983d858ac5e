/*
 * Drives ImageSelection under Robolectric as a user would: it fills the form, picks images from
 * the gallery, the camera and the scanner, picks PDFs, removes rows, sends by mail, and opens the
 * drawer and settings screens. Each test starts from launch, which clears the FileProvider caches,
 * stores a company name and dismisses the start-up help dialog. Helpers play the outside apps:
 * nextRequest grants permission requests, pickFromGallery and takePhoto answer with files, and
 * pickPdf runs the real file picker. Assertions read fileList and pdfPathList only after idle or
 * await.
 */
package com.valronor.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nbsp.materialfilepicker.ui.FilePickerActivity;
import com.scanlibrary.ScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * NATIVE graphics mode makes Bitmap encoding and decoding produce real image bytes, which the
 * written test images and the activity's reading of them need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1500dp")
public class ImageSelectionTest {
    private ActivityController<ImageSelection> controller;
    private ImageSelection activity;

    @Before
    public void launch() throws Exception {
        // Both FileProviders keep their folders across tests, and each test has folders of its own.
        for (Class<?> provider : new Class<?>[]{androidx.core.content.FileProvider.class, android.support.v4.content.FileProvider.class}) {
            java.lang.reflect.Field cache = provider.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        }
        // Stored before the activity is built, so its form opens with this company name.
        Preference.putString("company_name", "Acme Haulage");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms that ImageSelection is the app's launcher screen before driving it.
        assertEquals(ImageSelection.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ImageSelection.class, intent).setup();
        activity = controller.get();
        // Each create shows the help dialog; once it is dismissed, click no longer searches it for
        // buttons.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    private static void idle() {
        // Every action helper ends with this call before asserting; longer waits, as for the
        // full-screen viewer, call MailOutbox.idle with larger values directly.
        MailOutbox.idle(50);
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(String text) {
        ArrayList<View> views = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An open dialog's views go into the list first, so a button there wins over one with the
        // same text in the activity.
        if (dialog != null && dialog.isShowing()) {
            clickable(dialog.getWindow().getDecorView(), views);
        }
        for (View view : clickable(activity.getWindow().getDecorView(), views)) {
            // Matches the exact text of the first TextView found, depth first.
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                // A label inside a clickable row has no listener of its own; climbing the parents
                // reaches the view that has one.
                while (!view.hasOnClickListeners()) {
                    view = (View) view.getParent();
                }
                view.performClick();
                idle();
                return;
            }
        }
        // The message adds the latest toast and dialog, which show what the screen held instead.
        throw new AssertionError("no button " + text + " " + ShadowToast.getTextOfLatestToast() + " " + ShadowDialog.getLatestDialog());
    }

    /**
     * Collects every view of the tree, not only clickable ones, parent before children, and
     * returns the same list it was given.
     */
    private static ArrayList<View> clickable(View view, ArrayList<View> found) {
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickable(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private void pickYearEnd(int month, int year) {
        view(R.id.yearEnd).performClick();
        idle();
        // The year-end picker is taken as the first fragment, so no other fragment may be attached
        // at this point.
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        ArrayList<View> views = clickable(dialog.getWindow().getDecorView(), new ArrayList<>());
        ArrayList<NumberPicker> pickers = new ArrayList<>();
        for (View view : views) {
            if (view instanceof NumberPicker) {
                pickers.add((NumberPicker) view);
            }
        }
        // Picker 1 holds the year and picker 0 the month, counted from zero: pickYearEnd(2, 2027)
        // shows as March - 2027.
        pickers.get(1).setValue(year);
        pickers.get(0).setValue(month);
        // The positive button commits the choice into the yearEnd field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * month is the spinner position, where 0 is the unselected prompt, 3 gives March and 4 April;
     * the Km/Miles spinner goes to position 1.
     */
    private void fillForm(int month) {
        ((EditText) view(R.id.edtMessage)).setText("Acme");
        pickYearEnd(2, 2027);
        ((EditText) view(R.id.totalMiles)).setText("1200");
        ((Spinner) view(R.id.monthSpinner)).setSelection(month);
        ((Spinner) view(R.id.total_mile_spinner)).setSelection(1);
    }

    /**
     * The next activity started for a result, after granting the permissions asked for, as the
     * system's permission dialog would.
     */
    private ShadowActivity.IntentForResult nextRequest() {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // Robolectric records a permission request as a started activity whose action ends in
        // REQUEST_PERMISSIONS; the picker or camera intent follows it only after the result comes
        // back.
        if (next != null && next.intent.getAction() != null && next.intent.getAction().endsWith("REQUEST_PERMISSIONS")) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            // A new int array holds zeros, which is PERMISSION_GRANTED for every requested
            // permission.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
            idle();
            // The activity has now gone on to start the intent it asked permission for.
            next = shadowOf(activity).getNextStartedActivityForResult();
        }
        return next;
    }

    /**
     * Writes a 120 by 80 JPEG of one colour to the external storage root and returns its file.
     */
    private static File image(String name, int color) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Waits for what multipicker's background thread hands to the activity.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Gives up without failing after 500 tries of 20 ms, about ten seconds; callers assert
        // afterwards, so a timeout shows as a failed assertion.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private void awaitImages(int count) throws InterruptedException {
        // Waits for at least count images, then asserts exactly count, so extra images also fail.
        await(() -> activity.fileList.size() >= count);
        assertEquals(count, activity.fileList.size());
    }

    private static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private void pickFromGallery(File... images) throws Exception {
        pickFromGallery(false, images);
    }

    /**
     * As the gallery app answers; with recreate, the screen is recreated (say, rotated) meanwhile.
     */
    private void pickFromGallery(boolean recreate, File... images) throws Exception {
        // Pick Image opens a chooser dialog, and click finds its Gallery entry before the
        // activity's own views.
        click("Pick Image");
        click("Gallery");
        ShadowActivity.IntentForResult picker = nextRequest();
        // 3111 is the request code the activity gives its gallery request.
        assertEquals(3111, picker.requestCode);
        if (recreate) {
            // Recreating between the request and the answer checks that a new instance still takes
            // the result.
            recreate();
        }
        Intent answer = new Intent();
        // The first Uri creates the ClipData and the rest are added as items, as a multi-select
        // gallery answers.
        ClipData clip = ClipData.newRawUri("images", Uri.fromFile(images[0]));
        for (int i = 1; i < images.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(images[i])));
        }
        answer.setClipData(clip);
        int before = activity.fileList.size();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, answer);
        // More than five images in one answer are refused with a toast, so there is nothing to
        // wait for. Otherwise the total is capped at five: with 2 kept and 4 picked, it waits for
        // min(5, 6) = 5.
        if (images.length <= 5) {
            awaitImages(Math.min(5, before + images.length));
        }
    }

    private void pickPdf(File pdf) {
        view(R.id.btnPickPdf).performClick();
        idle();
        ShadowActivity.IntentForResult request = nextRequest();
        // Request code 1 belongs to the PDF picker.
        assertEquals(1, request.requestCode);
        // The picker runs for real from the request intent, and the file is found by name in its
        // first list, so pdf must be written in the folder the picker opens on.
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, request.intent).setup().get();
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            // Clicking the matching name sets the picker's result, which is then handed to the
            // activity unchanged.
            if (list.getItemAtPosition(i).equals(pdf.getName())) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private static File pdf(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes only a PDF header line and end marker, enough for header and the mail check
            // to read %PDF-1.4.
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
        return file;
    }

    private static String header(File pdf) throws IOException {
        try (InputStream in = new java.io.FileInputStream(pdf)) {
            // The first five bytes, which read %PDF- for any PDF file.
            return new String(in.readNBytes(5));
        }
    }

    @Test
    public void startShowsTheFormAndTheHelpDialog() {
        // Built without the launch intent, a second instance shows the same prefilled company, the
        // month spinner at its prompt position 0, and the help dialog again.
        controller = Robolectric.buildActivity(ImageSelection.class).setup();
        // activity here is still the instance from launch; both share one application.
        assertTrue(activity.getApplication() instanceof App);
        assertEquals("Acme Haulage", ((EditText) controller.get().findViewById(R.id.edtMessage)).getText().toString());
        assertEquals(0, ((Spinner) controller.get().findViewById(R.id.monthSpinner)).getSelectedItemPosition());
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        assertEquals("Help", shadowOf(help).getTitle());
    }

    @Test
    public void eachActionChecksTheFormFirst() {
        ((EditText) view(R.id.edtMessage)).setText("");
        // With the company empty, each of the three actions stops at the first check and shows the
        // same toast.
        String[] actions = {"Pick Image", "Pick PDF", "Send"};
        for (String action : actions) {
            click(action);
            assertEquals("Please enter company name.", ShadowToast.getTextOfLatestToast());
        }
        ((EditText) view(R.id.edtMessage)).setText("Acme");
        // The checks run in a fixed order, whichever action is clicked: company, year end,
        // Km/Miles, month, unit, attachments. The test therefore alternates actions while filling
        // one field at a time.
        click("Send");
        assertEquals("Please enter year end.", ShadowToast.getTextOfLatestToast());
        pickYearEnd(2, 2027);
        assertEquals("March - 2027", ((EditText) view(R.id.yearEnd)).getText().toString());
        click("Pick PDF");
        assertEquals("Please enter total Km/Miles.", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.totalMiles)).setText("1200");
        click("Pick Image");
        assertEquals("Please select bookkeeping month", ShadowToast.getTextOfLatestToast());
        ((Spinner) view(R.id.monthSpinner)).setSelection(3);
        click("Send");
        assertEquals("Please select Km/Miles", ShadowToast.getTextOfLatestToast());
        ((Spinner) view(R.id.total_mile_spinner)).setSelection(2);
        click("Send");
        assertEquals("Please attach document or images", ShadowToast.getTextOfLatestToast());
        // Failing any check starts no other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        click("Pick PDF");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Three -1 results refuse all three permissions the PDF action asked for, so the runtime
        // permissions message shows.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1, -1});
        assertEquals(activity.getString(R.string.runtime_permissions_txt), ShadowToast.getTextOfLatestToast());
        // The first started activity is the recorded permission request itself; removing it shows
        // that no picker followed the refusal.
        shadowOf(activity).getNextStartedActivityForResult();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void galleryImagesAreListedWithAPdfEach() throws Exception {
        fillForm(3);
        pickFromGallery(image("a.jpg", Color.RED), image("b.jpg", Color.BLUE));
        assertEquals(2, activity.pdfPathList.size());
        File first = new File(activity.pdfPathList.get(0));
        // Each picked image gets a PDF named company_month_yearEnd_miles_document_N.pdf, numbered
        // from 1 in picking order.
        assertTrue(first.getName(), first.getName().equals("Acme_March_March - 2027_1200_document_1.pdf"));
        assertTrue(activity.pdfPathList.get(1).endsWith("_document_2.pdf"));
        assertEquals("%PDF-", header(first));
        assertEquals(2, ((RecyclerView) view(R.id.recycler)).getAdapter().getItemCount());
        // The image copies carry the same prefix followed by _i.
        assertTrue(activity.fileList.get(0).getLastPathSegment().startsWith("Acme_March_March - 2027_1200_i"));
        // ct_upcoming switches to the PDF tab, whose list holds one row per PDF.
        view(R.id.ct_upcoming).performClick();
        assertEquals(2, ((RecyclerView) view(R.id.recycler_pdf)).getAdapter().getItemCount());

        File[] six = new File[6];
        for (int i = 0; i < six.length; i++) {
            six[i] = image("s" + i + ".jpg", Color.GREEN);
        }
        pickFromGallery(six);
        // Six at once exceed the five-image limit and get this toast.
        awaitToast("Select only 5 images");
        pickFromGallery(six[0], six[1], six[2], six[3]);
        // Four more on top of two pass the limit, so the toast appears and five attachments
        // remain.
        awaitToast("Attachment limit reached");
        assertEquals(5, activity.pdfPathList.size());
        // Clearing the toasts makes the next assertion see a toast from this click, not the
        // earlier one with the same text.
        ShadowToast.reset();
        click("Pick Image");
        // At the limit, Pick Image itself shows the limit toast.
        assertEquals("Attachment limit reached", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Plays the camera app: writes a photo where the capture intent asked, and answers OK.
     */
    private void takePhoto(String option) throws Exception {
        takePhoto(option, false);
    }

    private void takePhoto(String option, boolean recreate) throws Exception {
        click("Pick Image");
        // option is the chooser entry, Camera or Scan; both lead to a capture request with code
        // 4222.
        click(option);
        ShadowActivity.IntentForResult capture = nextRequest();
        assertEquals(4222, capture.requestCode);
        if (recreate) {
            recreate();
        }
        // The capture intent names the output Uri. The activity reads the photo back from there,
        // so the 160 by 120 photo is written through the content resolver and the answer intent
        // carries no data.
        Uri output = capture.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.YELLOW);
        try (java.io.OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void aCameraPhotoIsListedWithItsPdf() throws Exception {
        fillForm(3);
        takePhoto("Camera");
        // One photo gives one image row and one PDF starting with %PDF-.
        awaitImages(1);
        assertEquals(1, activity.pdfPathList.size());
        assertEquals("%PDF-", header(new File(activity.pdfPathList.get(0))));
    }

    private void recreate() {
        controller.recreate();
        activity = controller.get();
        // The new instance shows the help dialog again, and it is dismissed as in launch.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    @Test
    public void aRecreatedScreenKeepsItsAttachmentsAndTakesThePickersAnswers() throws Exception {
        fillForm(3);
        pickFromGallery(image("a.jpg", Color.RED));
        // The second image arrives after recreation and still gets document_2, so the numbering
        // and the first attachment survive into the new instance.
        pickFromGallery(true, image("b.jpg", Color.BLUE));
        assertTrue(activity.pdfPathList.get(1).endsWith("_document_2.pdf"));
        takePhoto("Camera", true);
        // The camera answer, also delivered after recreation, brings both lists to three.
        awaitImages(3);
        assertEquals(3, activity.pdfPathList.size());
        assertEquals(3, ((RecyclerView) view(R.id.recycler)).getAdapter().getItemCount());
        takePhoto("Scan", true);
        // ScanActivity is started only after a delay, so the test waits until a started activity
        // is queued.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(ScanActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aScanIsListedWithItsPdf() throws Exception {
        fillForm(4);
        takePhoto("Scan");
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        // 99 is the request code of the scan step, separate from the capture's 4222.
        assertEquals(99, scan.requestCode);
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan.intent).setup().get();
        // ScanActivity is driven for real: its Done button sets an OK result, which is forwarded
        // to the activity.
        clickable(scanner.getWindow().getDecorView(), new ArrayList<>()).stream()
                .filter(v -> v instanceof TextView && ((TextView) v).getText().toString().equals("Done")).findFirst().get().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        idle();
        assertEquals(1, activity.fileList.size());
        // A scanned image is named with a _scan.jpg ending and still gets its own PDF.
        assertTrue(activity.fileList.get(0).getLastPathSegment().endsWith("_scan.jpg"));
        assertEquals(1, activity.pdfPathList.size());
        assertEquals("%PDF-", header(new File(activity.pdfPathList.get(0))));
    }

    @Test
    public void pickedPdfsAreListedUpToFive() throws Exception {
        fillForm(3);
        for (int i = 1; i <= 5; i++) {
            pickPdf(pdf("invoice" + i + ".pdf"));
        }
        // A picked PDF is listed by its own path in external storage, not by a copy's path.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "invoice1.pdf").getPath(), activity.pdfPathList.get(0));
        view(R.id.ct_upcoming).performClick();
        assertEquals(5, ((RecyclerView) view(R.id.recycler_pdf)).getAdapter().getItemCount());
        click("Pick PDF");
        assertEquals("Attachment limit reached", ShadowToast.getTextOfLatestToast());
        // A sixth pick is refused before any picker starts.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    private View row(int recycler, int position) {
        // Idling first lets the RecyclerView lay out its rows, since
        // findViewHolderForAdapterPosition finds only rows that have holders.
        idle();
        return ((RecyclerView) view(recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tabsSwitchAndCloseIconsRemove() throws Exception {
        fillForm(3);
        // ll_upcoming opens the PDF tab; with no PDFs its empty text shows, and the tab indicators
        // swap.
        view(R.id.ll_upcoming).performClick();
        assertEquals(View.VISIBLE, view(R.id.txt_no_match_data).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.view_upcoming).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.view_recent).getVisibility());
        pickFromGallery(image("a.jpg", Color.RED), image("b.jpg", Color.BLUE));
        assertEquals(View.GONE, view(R.id.txt_no_match_data).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.recycler_pdf).getVisibility());
        String second = activity.pdfPathList.get(1);
        // Closing PDF row 0 removes the first path and shifts the second up; the rebound row shows
        // its file name.
        row(R.id.recycler_pdf, 0).findViewById(R.id.img_close).performClick();
        assertEquals(1, activity.pdfPathList.size());
        assertEquals(second, activity.pdfPathList.get(0));
        assertEquals(new File(second).getName(), ((TextView) row(R.id.recycler_pdf, 0).findViewById(R.id.txt_pdf_name)).getText().toString());

        // ct_recent returns to the image list and hides the PDF list.
        view(R.id.ct_recent).performClick();
        assertEquals(View.VISIBLE, view(R.id.recycler).getVisibility());
        assertEquals(View.GONE, view(R.id.recycler_pdf).getVisibility());
        Uri kept = activity.fileList.get(1);
        // The image list's close icon likewise removes index 0 and keeps the second Uri.
        row(R.id.recycler, 0).findViewById(R.id.img_close).performClick();
        assertEquals(1, activity.fileList.size());
        assertEquals(kept, activity.fileList.get(0));
    }

    @Test
    public void aThumbnailOpensFullScreenAndBackAnimatesOut() throws Exception {
        fillForm(3);
        pickFromGallery(image("a.jpg", Color.RED));
        row(R.id.recycler, 0).findViewById(R.id.my_image_view).performClick();
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullImageViewActivity.class.getName(), full.getComponent().getClassName());
        // The viewer receives the image Uri as a string, along with a position extra.
        assertEquals(activity.fileList.get(0).toString(), full.getStringExtra("img_full"));
        assertNotNull(full.getStringExtra("position"));
        FullImageViewActivity viewer = Robolectric.buildActivity(FullImageViewActivity.class, full).setup().get();
        MailOutbox.idle(1000);
        // Back does not finish the viewer at once; it is finishing only after
        // MailOutbox.idle(2000).
        viewer.onBackPressed();
        assertFalse(viewer.isFinishing());
        MailOutbox.idle(2000);
        assertTrue(viewer.isFinishing());
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
    }

    @Test
    public void sendNeedsTheFeeThenMailsEverythingAndResets() throws Exception {
        // The mail subject is built from these three stored values.
        Preference.putString("email_address", "owner@acme.example");
        Preference.putString("first_name", "Dana");
        Preference.putString("last_name", "Reyes");
        fillForm(3);
        pickFromGallery(image("a.jpg", Color.RED));
        pickPdf(pdf("invoice.pdf"));
        click("Send");
        // Until is_payment is stored as 1, Send shows the Pay Now dialog instead of mailing.
        AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pay Now", shadowOf(pay).getTitle());
        assertEquals("BOOKKEEPING FEE PAYMENT REQUIRED. CLICK HERE TO PAY NOW", shadowOf(pay).getMessage());
        // Its neutral button opens PayNowActivity.
        pay.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(PayNowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Preference.putString("is_payment", "1");
        click("Send");
        // Send then starts an ACTION_SEND_MULTIPLE intent for a result with request code 101,
        // addressed to two fixed recipients, with the subject and body built from the stored names
        // and the form.
        ShadowActivity.IntentForResult mail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, mail.requestCode);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.intent.getAction());
        assertArrayEquals(new String[]{"bookkeeping@company.example", "info@company.example"}, mail.intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Documents From: owner@acme.example (Dana Reyes) via Truckers App", mail.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body lists the form values one per line: the company, the month name for spinner
        // position 3, the year end and the total.
        assertEquals("Company Name: Acme\nBookkeeping Month: March\nYear end: March - 2027\nTotal Km: 1200", mail.intent.getStringExtra(Intent.EXTRA_TEXT));
        // The first attachment is the image; the last is a content Uri that opens to PDF bytes.
        ArrayList<Uri> attached = mail.intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.fileList.get(0), attached.get(0));
        try (InputStream pdf = activity.getContentResolver().openInputStream(attached.get(2))) {
            assertEquals("content", attached.get(2).getScheme());
            assertEquals("%PDF-1.4", new String(pdf.readNBytes(8)));
        }
        assertEquals(3, attached.size());

        // Coming back from the mail app, as a pause and then a resume, clears both lists, shows
        // the success dialog and stores the sent month as last_month.
        controller.pause().resume();
        assertTrue(activity.fileList.isEmpty());
        assertTrue(activity.pdfPathList.isEmpty());
        Dialog sent = ShadowDialog.getLatestDialog();
        assertEquals("Documents sent successfully", message(sent));
        assertEquals("March", Preference.getString("last_month", null));
        sent.findViewById(R.id.btn_ok).performClick();

        ((Spinner) view(R.id.monthSpinner)).setSelection(4);
        // A second send, for April this time, is answered through recreation rather than through
        // pause and resume.
        pickPdf(pdf("april.pdf"));
        click("Send");
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        recreate();
        Dialog payAsYouGo = ShadowDialog.getLatestDialog();
        // This time the success message offers pay-as-you-go, and OK opens PaymentInfoActivity
        // with the sent month as monthString.
        assertTrue(message(payAsYouGo).startsWith("Documents Sent Successfully\n\nClick Ok to Pay-as-you-go"));
        payAsYouGo.findViewById(R.id.btn_ok).performClick();
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentInfoActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("April", payment.getStringExtra("monthString"));
    }

    @Test
    public void theDrawerOpensEachScreenAndCloses() {
        DrawerLayout drawer = view(R.id.drawer);
        AdapterView<?> menu = view(R.id.menu_list);
        // The menu rows in order are fee payment, expenses, a page opened in the browser, and the
        // terms screen; null marks the row that starts a view intent rather than an app screen.
        String[] screens = {PayNowActivity.class.getName(), ShowExpenseActivity.class.getName(), null, WebViewActivity.class.getName()};
        Intent next = null;
        for (int i = 0; i < screens.length; i++) {
            click("Menu");
            // Thirty frames of computeScroll, each followed by MailOutbox.idle(16), run the
            // drawer's opening animation to its end.
            for (int frame = 0; frame < 30; frame++) {
                drawer.computeScroll();
                MailOutbox.idle(16);
            }
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            menu.performItemClick(null, i, i);
            // Picking an item closes the drawer at once, before the screen is checked.
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            next = shadowOf(activity).getNextStartedActivity();
            if (screens[i] == null) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals("https://www.company.example/app.htm", next.getDataString());
            } else {
                assertEquals(screens[i], next.getComponent().getClassName());
            }
        }
        // The last intent opens the terms screen, which loads its page into the WebView.
        WebViewActivity terms = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals("https://www.company.example/terms.htm", shadowOf(terms.webView).getLastLoadedUrl());
    }

    @Test
    public void settingsSaveWhatTheOtherScreensRead() {
        // A PopupMenu supplies an empty Menu for onCreateOptionsMenu to fill.
        android.view.Menu options = new android.widget.PopupMenu(activity, view(R.id.edtMessage)).getMenu();
        activity.onCreateOptionsMenu(options);
        assertNotNull(options.findItem(R.id.item_setting));
        shadowOf(activity).clickMenuItem(R.id.item_setting);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Acme Haulage", ((EditText) settings.findViewById(R.id.company_name)).getText().toString());
        int[] fields = {R.id.first_name, R.id.last_name, R.id.email_address, R.id.phone_number, R.id.company_name};
        String[] values = {"Dana", "Reyes", "dana@bolt.example", "555-0123", "Bolt Freight"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) settings.findViewById(fields[i])).setText(values[i]);
        }
        // Save stores every field and finishes the settings screen.
        settings.findViewById(R.id.btn_save).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("dana@bolt.example", Preference.getString("email_address", null));
        assertEquals("Dana", Preference.getString("first_name", null));
        assertEquals("555-0123", Preference.getString("phone_number", null));
        // A freshly built home screen reads the saved company name into its form.
        ImageSelection home = Robolectric.buildActivity(ImageSelection.class).setup().get();
        assertEquals("Bolt Freight", ((EditText) home.findViewById(R.id.edtMessage)).getText().toString());
    }
}
