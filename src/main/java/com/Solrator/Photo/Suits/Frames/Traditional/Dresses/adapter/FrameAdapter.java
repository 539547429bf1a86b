/*
 * Adapter for the frame picker grid that builds a fixed list of 18 frame drawables once, in the
 * constructor. The first ten are always the same. Each of the last eight depends on whether a
 * matching downloaded PNG exists in a hidden .Download folder, and a different drawable is picked
 * when it does. The eight File handles are static so other code can test them, and they are
 * reassigned each time an adapter is built. A file that appears later changes the grid only when a
 * new adapter is constructed.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FrameAdapter extends BaseAdapter {
    public static File frame10File;
    public static File frame11File;
    public static File frame12File;
    public static File frame13File;
    public static File frame14File;
    public static File frame15File;
    public static File frame16File;
    public static File frame17File;
    private final List<FrameItem> items = new ArrayList<>();
    private final LayoutInflater inflater;
    String folderPath;


    public FrameAdapter(Context context) {
        // Cache the LayoutInflate to avoid asking for a new one each time.
        inflater = LayoutInflater.from(context);
        // The same relative folder is appended to either base directory chosen below, so the files
        // are looked up at base + /Android/data/<package>/.Download/cpfnewNN.png.
        folderPath = "/Android/data/" +context.getPackageName()+"/.Download";
        // On API 30 (R) and above, the app's own external files directory is the base; on older
        // releases, it is the root of external storage.
        File baseDir = Build.VERSION.SDK_INT>=Build.VERSION_CODES.R? context.getExternalFilesDir(null): Environment.getExternalStorageDirectory();
        // Only a path is built here; the disk is not touched until exists() is called below.
        frame10File = new File(baseDir+folderPath+"/cpfnew10.png" );
        frame11File = new File(baseDir+folderPath+"/cpfnew11.png" );
        frame12File = new File(baseDir+folderPath+"/cpfnew12.png" );
        frame13File = new File(baseDir+folderPath+"/cpfnew13.png" );
        frame14File = new File(baseDir+folderPath+"/cpfnew14.png" );
        frame15File = new File(baseDir+folderPath+"/cpfnew15.png" );
        frame16File = new File(baseDir+folderPath+"/cpfnew16.png" );
        frame17File = new File(baseDir+folderPath+"/cpfnew17.png" );

        items.add(new FrameItem("a01a", R.drawable.a01a));
        items.add(new FrameItem("a02a", R.drawable.a02a));
        items.add(new FrameItem("a1", R.drawable.a1));
        items.add(new FrameItem("b1", R.drawable.b1));
        items.add(new FrameItem("c1", R.drawable.c1));
        items.add(new FrameItem("d1", R.drawable.d1));
        items.add(new FrameItem("e1", R.drawable.e1));
        items.add(new FrameItem("f1", R.drawable.f1));
        items.add(new FrameItem("g1", R.drawable.g1));
        items.add(new FrameItem("h1", R.drawable.h1));
        // Downloaded frames switch to their unlocked variant
        if(frame10File.exists()){items.add(new FrameItem("i2", R.drawable.i2));}
        else{items.add(new FrameItem("i1", R.drawable.i1));}
        // Grid position matches the file number: position 10 is checked against frame10File, 11
        // against frame11File, and so on up to 17.
        if(frame11File.exists()){items.add(new FrameItem("j2", R.drawable.j2));}
        else{items.add(new FrameItem("j1", R.drawable.j1));}
        if(frame12File.exists()){items.add(new FrameItem("k2", R.drawable.k2));}
        else{items.add(new FrameItem("k1", R.drawable.k1));}
        if(frame13File.exists()){items.add(new FrameItem("l2", R.drawable.l2));}
        else{items.add(new FrameItem("l1", R.drawable.l1));}
        if(frame14File.exists()){items.add(new FrameItem("m2", R.drawable.m2));}
        else{items.add(new FrameItem("m1", R.drawable.m1));}
        if(frame15File.exists()){items.add(new FrameItem("n2", R.drawable.n2));}
        else{items.add(new FrameItem("n1", R.drawable.n1));}
        // For these two entries, the suffixes run the other way: an existing file selects a03a or
        // a04a, and a missing one selects a03b or a04b.
        if(frame16File.exists()){items.add(new FrameItem("a03a", R.drawable.a03a));}
        else{items.add(new FrameItem("a03b", R.drawable.a03b));}
        if(frame17File.exists()){items.add(new FrameItem("a04a", R.drawable.a04a));}
        else{items.add(new FrameItem("a04b", R.drawable.a04b));}

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FrameItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The drawable resource id doubles as the item id, so an entry's id changes when its
        // variant flips.
        return items.get(position).resId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.frames, parent, false);
            // The ImageView is stored as a tag keyed by its own id, so recycled rows reuse it at
            // 186 without another findViewById.
            view.setTag(R.id.picture, view.findViewById(R.id.picture));
        } else {
            view = convertView;
        }
        ImageView picture = (ImageView) view.getTag(R.id.picture);
        FrameItem item = getItem(position);
        picture.setImageResource(item.resId);

        return view;
    }

    /**
     * Only the resource id is kept; getView and getItemId both read it.
     */
    private static class FrameItem {
        public final int resId;
        FrameItem(String title, int resId) {
            this.resId = resId;
        }
    }

}
