/*
 * Supplies the pick-and-encode steps shared by profile screens, in a fixed order. onImageClick
 * launches a content picker under the code that requestCodeOf returns. onActivityResult decodes
 * the chosen image and hands it to showPickedImage under that same code, so both subclass methods
 * must agree on the numbering.
 */
package com.fennotro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;

/**
 * What the two profile screens (activity_profile) share: a tap on a document's picture picks an
 * image from the gallery under that document's request code, the picked image is decoded and
 * handed back to the screen, and pictures are uploaded as JPEG bytes.
 */
public abstract class ProfileForm extends AppCompatActivity {

    /** The request code of the tapped document picture. */
    protected abstract int requestCodeOf(View documentView);

    /** Shows the image picked under requestCode in its document's picture, as not yet saved. */
    protected abstract void showPickedImage(int requestCode, Bitmap bitmap);

    /** Picks a picture for the tapped document from the gallery. */
    public void onImageClick(View view) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCodeOf(view));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a content URI, leaves the picture unchanged.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            // A stream that cannot be opened throws and is only logged. decodeStream returns null
            // for data it cannot decode, and that null is passed on.
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            showPickedImage(requestCode, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The picture as JPEG bytes for an upload. */
    public byte[] getFileDataFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is 90 out of 100, and the whole encoded image is held in memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
