/*
 * Grid adapter over an array of saved image file paths; each cell decodes the file at its index
 * and wires three buttons for that same index. Delete asks for confirmation, removes the file and
 * starts MyAlbumActivity again. Set asks for confirmation, then decodes the file and passes it to
 * WallpaperManager. Share wraps the file in a FileProvider content URI and offers an ACTION_SEND
 * chooser. Positions are plain indexes into paths, and every listener captures the position it was
 * bound with.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.R;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.MyAlbumActivity;

import java.io.File;
import java.io.IOException;

public class SavedImageAdapter extends BaseAdapter {

    /**
     * Static, so each new adapter overwrites it and all instances inflate with the most recently
     * supplied activity's inflater.
     */
    private static LayoutInflater inflater = null;
    private String[] paths;
    private Activity activity;
    private Context context;
    private Bitmap currentBitmap;

    public SavedImageAdapter(Activity activity, String[] paths) {
        this.activity = activity;
        this.paths = paths;
        this.context = activity;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null paths array throws on .length and is reported as zero items, giving an empty grid.
     */
    public int getCount() {
        try {
            return paths.length;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The boxed position itself is returned, not the path; callers that need the file must index
     * paths.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.gridview_item, null);


        ImageView image = vi.findViewById(R.id.image);
        final ImageView set = vi.findViewById(R.id.setbutton);
        final ImageView delete = vi.findViewById(R.id.deletebutton);
        final ImageView share = vi.findViewById(R.id.sharebutton);

        try {
            // decodeFile returns null for an unreadable file, and setImageBitmap(null) then shows
            // no image; only OutOfMemoryError is caught here.
            currentBitmap = BitmapFactory.decodeFile(paths[position]);
            image.setImageBitmap(currentBitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        delete.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                try {
                    // The File is built when the button is clicked, from the position this row was
                    // bound with.
                    final File file = new File(paths[position]);

                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle("Delete Image");
                    alert.setMessage("Do you want to Delete permentely");
                    alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // A failed delete shows a toast and returns before MyAlbumActivity is
                            // started.
                            if (!file.delete()) {
                                Toast.makeText(context, "Could not delete the image", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {
                                // This adapter's paths array is not changed, so the deleted entry
                                // stays in it until a new adapter is built with a fresh list.
                                Intent intent = new Intent(context, MyAlbumActivity.class);
                                context.startActivity(intent);
                            } catch (Exception ex) {
                            }
                            Toast.makeText(context, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                        }
                    });
                    alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });

                    alert.create().show();
                } catch (Exception ex) {
                }

            }
        });

        set.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // Decoding waits for YES, so choosing NO never loads the full image.
                final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                try {


                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle("Wallapaper Image");
                    alert.setMessage("Do you want to set this Image Wallpaper ");
                    alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {

                            // The file is decoded again instead of using currentBitmap, because
                            // that field holds whichever row was bound last, not necessarily this
                            // one.
                            Bitmap image = BitmapFactory.decodeFile(paths[position]);

                            if (image != null) {
                                try {
                                    // A wallpaper IOException is swallowed, so the user sees no
                                    // message either way.
                                    wallpaperManager.setBitmap(image);
                                } catch (IOException e) {

                                }
                            }
                        }
                    });
                    alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });

                    alert.create().show();

                } catch (Exception e) {
                }

            }
        });

        share.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Couple Photos");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Find your CouplePhotoFrames using CouplePhotoFrames App.\n Download from Play Store : https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    File imagePath = new File(paths[position]);

                    // The authority must equal the package name plus ".provider"; getUriForFile
                    // throws for a file outside the provider's configured paths, and the catch
                    // below drops that silently.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imagePath);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    context.startActivity(Intent.createChooser(shareIntent, "Share Image via"));
                } catch (Exception e) {
                }
            }
        });

        // Every bind decodes the file a second time, and afterwards currentBitmap refers to this
        // row's bitmap from this pass.
        try {
            // A null decode here leaves the current image untouched, and so does an
            // OutOfMemoryError.
            currentBitmap = BitmapFactory.decodeFile(paths[position]);
            if (currentBitmap != null) {
                image.setImageBitmap(currentBitmap);
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }


        return vi;
    }


}
