/*
 * Shows a list of images loaded from file paths and marks at most one position with a border.
 * getView inflates a new item on every call, decodes the bitmap at that position's path, and shows
 * the border only when the stored selection string equals the position. setSelection stores a
 * position and calls notifyDataSetChanged so the visible items are rebuilt with the new border
 * state.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import darkshadow.blend.photo.editor.mixer.collage.maker.R;

import java.util.ArrayList;

public class TextBackgroundsAdapter extends BaseAdapter {

    private Activity activity;
    ArrayList<String> imagePathList = new ArrayList<String>();
    private int itemBackground;
    /**
     * An empty string means nothing is selected, so no border is shown until setSelection is
     * called. Positions are kept as decimal strings and compared with String.valueOf(position).
     */
    String Selection = "";

    public TextBackgroundsAdapter(Activity activity, ArrayList<String> imagePathList) {
        this.activity = activity;
        this.imagePathList = imagePathList;
    }

    public int getCount() {
        return this.imagePathList.size();
    }

    public Object getItem(int position) {
        // Returns the boxed position, not the path, so callers must look the path up themselves.
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored and the Holder is never stored as a tag, so every
        // call inflates and looks up views again.
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.adapter_text_color, null, false);
        Holder holder = new Holder();
        holder.imageView = (ImageView) itemView.findViewById(R.id.imageView);
        holder.border = (ImageView) itemView.findViewById(R.id.border);
        if (this.Selection.equals("")) {
            holder.border.setVisibility(View.GONE);
        } else if (this.Selection.equals(String.valueOf(position))) {
            holder.border.setVisibility(View.VISIBLE);
        } else {
            holder.border.setVisibility(View.GONE);
        }
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, which leaves the
        // ImageView empty.
        holder.imageView.setImageBitmap(BitmapFactory.decodeFile(this.imagePathList.get(position)));
        return itemView;
    }

    public void setSelection(int position) {
        this.Selection = String.valueOf(position);
        notifyDataSetChanged();
    }

    public class Holder {
        ImageView border;
        ImageView imageView;

        public Holder() {
        }
    }
}
