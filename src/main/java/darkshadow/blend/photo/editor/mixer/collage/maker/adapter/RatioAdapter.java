/*
 * Lists aspect-ratio options, each with an icon and title, and tints the row whose index equals
 * the stored selection. selection() only records the index; the caller has to notify the adapter
 * to redraw.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import darkshadow.blend.photo.editor.mixer.collage.maker.R;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.Ratio;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.Constants;

import java.util.ArrayList;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.ViewHolder> {

    ArrayList<Ratio> list;
    /**
     * Row index as a string. It starts at "0", so the first row is highlighted, and "" leaves
     * every row in the normal color.
     */
    String Selection = "0";
    Activity activity;

    public RatioAdapter(Activity activity, ArrayList<Ratio> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.adapter_ratio, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (Selection.equals("")) {
            holder.imageView.setColorFilter(ContextCompat.getColor(activity, Constants.normalColor));
            holder.textRatio.setTextColor(ContextCompat.getColor(activity, Constants.normalColor));
        } else {
            // Selection is only ever "0", "" or String.valueOf(int), so parseInt gets a number
            // here.
            if (position == Integer.parseInt(Selection)) {
                holder.imageView.setColorFilter(ContextCompat.getColor(activity, Constants.selectedColor));
                holder.textRatio.setTextColor(ContextCompat.getColor(activity, Constants.selectedColor));
            } else {
                holder.imageView.setColorFilter(ContextCompat.getColor(activity, Constants.normalColor));
                holder.textRatio.setTextColor(ContextCompat.getColor(activity, Constants.normalColor));
            }
        }

        holder.textRatio.setText(list.get(position).getTitle());
        // The image value is passed to Glide as an Integer, which Glide loads as a resource id.
        Glide.with(activity).load(Integer.valueOf(list.get(position).getImage())).into(holder.imageView);
    }

    /**
     * Only stores the index; the rows change color after the caller triggers a rebind, such as
     * notifyDataSetChanged.
     */
    public void selection(int pos) {
        this.Selection = String.valueOf(pos);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textRatio;
        LinearLayout border;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            textRatio = (TextView) itemView.findViewById(R.id.textRatio);
            border = (LinearLayout) itemView.findViewById(R.id.border);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);

        }
    }
}
