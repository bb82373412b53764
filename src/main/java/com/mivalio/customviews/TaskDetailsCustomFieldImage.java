/*
 * Renders an image field as the shared label row followed by one ImageView per comma-separated
 * address, each filled by its own background thread. The layout is returned at once with empty
 * images. Each decoded bitmap is set later through the view's post, which runs it on the UI
 * thread, because the download thread may not touch views.
 */
package com.mivalio.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivalio.models.taskdetails.CustomField;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An image field: its label and each of its images, loaded from its address.
 */
public class TaskDetailsCustomFieldImage {
    private final Context context;

    public TaskDetailsCustomFieldImage(Context context) {
        this.context = context;
    }

    public View renderImages(CustomField customField) {
        LinearLayout layout = TaskDetailsCustomField.row(context, customField.getLabel());
        // split(",") drops trailing empty entries, so "a,b," gives two addresses; the label stays
        // child 0 and the images are children 1 onward.
        for (String address : customField.getData().split(",")) {
            ImageView imageView = new ImageView(context);
            layout.addView(imageView);
            new Thread(() -> load(address, imageView)).start();
        }
        return layout;
    }

    private static void load(String address, ImageView imageView) {
        // try-with-resources closes the stream on every path; decodeStream returns null for data
        // it cannot decode, and that null is posted as is.
        try (InputStream in = new URL(address).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            imageView.post(() -> imageView.setImageBitmap(bitmap));
        } catch (IOException e) {
            // The image stays empty.
            e.printStackTrace();
        }
    }
}
