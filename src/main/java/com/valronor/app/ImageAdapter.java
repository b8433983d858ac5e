/*
 * Shows a list of image URIs in a RecyclerView, each with a close button. Tapping an image opens
 * FullImageViewActivity, passing the URI and the tapped view's packed on-screen position so the
 * viewer can animate from it. Tapping close removes the URI here and reports the same index to
 * whichever owner was given to the constructor, an ImageSelection or a SignUpNewActivity. This
 * keeps the owner's own list in step with the adapter's.
 */
package com.valronor.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.animation.ViewPosition;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
    private ArrayList<Uri> fileList = new ArrayList<>();
    ImageSelection imageSelection;
    Activity activity;
    SignUpNewActivity signUpNewActivity;

    /**
     * Each constructor sets one owner and leaves the other null. The close handler checks
     * imageSelection first.
     */
    public ImageAdapter(Activity mContext, ImageSelection imageSelection) {
        this.activity = mContext;
        this.imageSelection = imageSelection;
    }

    public ImageAdapter(Activity mContext,SignUpNewActivity signUpNewActivity){
        this.activity = mContext;
        this.signUpNewActivity = signUpNewActivity;
    }


    public void addAll(ArrayList<Uri> list) {
        try {
            // The size is read before clearing, so a null list throws here, is logged, and leaves
            // the current images in place.
            Log.e("List Size", "==>" + list.size());
            fileList.clear();
            fileList.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void addItem(Uri postDataResponse) {
        try {
            fileList.add(fileList.size(), postDataResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty list adds nothing, but all rows are still redrawn.
     */
    public void appendAll(ArrayList<Uri> list) {
        try {
            if (list != null) {
                if (list.size() > 0) {
                    fileList.addAll(list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_list_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        Uri file = fileList.get(position);

        holder.imageView.setImageURI(file);


        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewPosition position = ViewPosition.from(v);
                Intent intent = new Intent(activity, FullImageViewActivity.class);
                intent.putExtra("img_full", file.toString());
                // Packed with ViewPosition.pack and read back with ViewPosition.unpack in the
                // viewer under the same "position" key.
                intent.putExtra("position", position.pack());
                activity.startActivity(intent);
                // Both animation resources are set to 0 so the viewer's own enter animation is the
                // only one shown.
                activity.overridePendingTransition(0, 0);

            }
        });

        holder.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileList.remove(position);
                if (imageSelection != null) {
                    imageSelection.removeItemImage(position);
                }else if (signUpNewActivity != null){
                    signUpNewActivity.removeItemImage(position);
                }
                // Redraws all rows, so each rebound row gets its new index in its close handler.
                notifyDataSetChanged();
            }
        });


    }



    @Override
    public int getItemCount() {
        return fileList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;
        ImageView imgClose;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.my_image_view);
            imgClose = view.findViewById(R.id.img_close);
        }
    }
}
