/*
 * Lists PDF Uris by file name in a RecyclerView. The owner passes its list through addAll, which
 * replaces the adapter's own copy. The close icon then removes the same index from that copy and,
 * through removeItemPdf, from ImageSelection, which keeps the two lists in step.
 */
package com.valronor.app;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * PDF rows showing each file's name. The close icon removes the row and reports the index to
 * ImageSelection, as ImageAdapter does for images.
 */
public class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.MyViewHolder> {
    private ArrayList<Uri> fileList = new ArrayList<>();
    Activity activity;
    ImageSelection imageSelection;

    public PdfAdapter(Activity mContext, ImageSelection imageSelection) {
        this.activity = mContext;
        this.imageSelection = imageSelection;
    }

    /**
     * Clearing first makes each call replace the rows rather than add to them.
     */
    public void addAll(ArrayList<Uri> list) {
        fileList.clear();
        fileList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pdf_list_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A file Uri ending in /invoice1.pdf shows as invoice1.pdf.
        holder.txtName.setText(fileList.get(position).getLastPathSegment());
        holder.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is bound, but notifyDataSetChanged below rebinds
                // every row: after closing row 0 of [a, b], b is rebound with position 0.
                fileList.remove(position);
                imageSelection.removeItemPdf(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        ImageView imgClose;

        public MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txt_pdf_name);
            imgClose = view.findViewById(R.id.img_close);
        }
    }
}
