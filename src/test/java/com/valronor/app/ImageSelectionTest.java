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
import android.widget.LinearLayout;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1500dp")
public class ImageSelectionTest {
    private ActivityController<ImageSelection> controller;
    private ImageSelection activity;

    @Before
    public void launch() {
        Preference.putString("company_name", "Acme Haulage");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(ImageSelection.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ImageSelection.class, intent).setup();
        activity = controller.get();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    private static void idle() {
        MailOutbox.idle(50);
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(String text) {
        ArrayList<View> views = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            clickable(dialog.getWindow().getDecorView(), views);
        }
        for (View view : clickable(activity.getWindow().getDecorView(), views)) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                while (!view.hasOnClickListeners()) {
                    view = (View) view.getParent();
                }
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + text + " " + ShadowToast.getTextOfLatestToast() + " " + ShadowDialog.getLatestDialog());
    }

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
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        ArrayList<View> views = clickable(dialog.getWindow().getDecorView(), new ArrayList<>());
        ArrayList<NumberPicker> pickers = new ArrayList<>();
        for (View view : views) {
            if (view instanceof NumberPicker) {
                pickers.add((NumberPicker) view);
            }
        }
        pickers.get(1).setValue(year);
        pickers.get(0).setValue(month);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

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
        if (next != null && next.intent.getAction() != null && next.intent.getAction().endsWith("REQUEST_PERMISSIONS")) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
            idle();
            next = shadowOf(activity).getNextStartedActivityForResult();
        }
        return next;
    }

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
     * Waits for multipicker's background thread to hand the chosen images to the activity.
     */
    private void awaitImages(int count) throws InterruptedException {
        for (int i = 0; i < 200 && activity.fileList.size() < count; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(count, activity.fileList.size());
    }

    private static void awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private void pickFromGallery(File... images) throws Exception {
        click("Pick Image");
        click("Gallery");
        ShadowActivity.IntentForResult picker = nextRequest();
        assertEquals(3111, picker.requestCode);
        Intent answer = new Intent();
        ClipData clip = ClipData.newRawUri("images", Uri.fromFile(images[0]));
        for (int i = 1; i < images.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(images[i])));
        }
        answer.setClipData(clip);
        int before = activity.fileList.size();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, answer);
        if (images.length <= 5) {
            awaitImages(Math.min(5, before + images.length));
        }
    }

    private void pickPdf(File pdf) {
        view(R.id.btnPickPdf).performClick();
        idle();
        ShadowActivity.IntentForResult request = nextRequest();
        assertEquals(1, request.requestCode);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, request.intent).setup().get();
        ListView list = (ListView) clickable(picker.getWindow().getDecorView(), new ArrayList<>()).stream()
                .filter(v -> v instanceof ListView).findFirst().get();
        for (int i = 0; i < list.getCount(); i++) {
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
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
        return file;
    }

    private static String header(File pdf) throws IOException {
        try (InputStream in = new java.io.FileInputStream(pdf)) {
            return new String(in.readNBytes(5));
        }
    }

    @Test
    public void startShowsTheFormAndTheHelpDialog() {
        controller = Robolectric.buildActivity(ImageSelection.class).setup();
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
        String[] actions = {"Pick Image", "Pick PDF", "Send"};
        for (String action : actions) {
            click(action);
            assertEquals("Please enter company name.", ShadowToast.getTextOfLatestToast());
        }
        ((EditText) view(R.id.edtMessage)).setText("Acme");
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
        assertNull(shadowOf(activity).getNextStartedActivity());

        click("Pick PDF");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1, -1});
        assertEquals(activity.getString(R.string.runtime_permissions_txt), ShadowToast.getTextOfLatestToast());
        shadowOf(activity).getNextStartedActivityForResult();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void galleryImagesAreListedWithAPdfEach() throws Exception {
        fillForm(3);
        pickFromGallery(image("a.jpg", Color.RED), image("b.jpg", Color.BLUE));
        assertEquals(2, activity.pdfPathList.size());
        File first = new File(activity.pdfPathList.get(0));
        assertTrue(first.getName(), first.getName().equals("Acme_March_March - 2027_1200_document_1.pdf"));
        assertTrue(activity.pdfPathList.get(1).endsWith("_document_2.pdf"));
        assertEquals("%PDF-", header(first));
        assertEquals(2, ((RecyclerView) view(R.id.recycler)).getAdapter().getItemCount());
        assertTrue(activity.fileList.get(0).getLastPathSegment().startsWith("Acme_March_March - 2027_1200_i"));
        view(R.id.ct_upcoming).performClick();
        assertEquals(2, ((RecyclerView) view(R.id.recycler_pdf)).getAdapter().getItemCount());

        File[] six = new File[6];
        for (int i = 0; i < six.length; i++) {
            six[i] = image("s" + i + ".jpg", Color.GREEN);
        }
        pickFromGallery(six);
        awaitToast("Select only 5 images");
        pickFromGallery(six[0], six[1], six[2], six[3]);
        awaitToast("Attachment limit reached");
        assertEquals(5, activity.pdfPathList.size());
        ShadowToast.reset();
        click("Pick Image");
        assertEquals("Attachment limit reached", ShadowToast.getTextOfLatestToast());
    }
}
