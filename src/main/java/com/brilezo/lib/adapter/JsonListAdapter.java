/*
 * Backs a list or grid with Application records: each row shows the app's name and its icon,
 * fetched by Glide from the icon address, and a tap opens the app's address with ACTION_VIEW. The
 * list handed in is held as given, not copied, so its size and order drive both getCount and
 * getView.
 */
package com.brilezo.lib.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilezo.lib.models.Application;
import com.bumptech.glide.Glide;

import darkshadow.blend.photo.editor.mixer.collage.maker.R;

import java.util.List;

public class JsonListAdapter extends BaseAdapter {

    Context context;
    List<Application> applications;

    public JsonListAdapter(Context context, List<Application> applications) {
        this.context = context;
        this.applications = applications;
    }

    @Override
    public int getCount() {
        return applications.size();
    }

    @Override
    public Object getItem(int position) {
        return applications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_more_apps, parent, false);
        ImageView imgAppIcon = (ImageView) view.findViewById(R.id.imgAppIcon);
        TextView txtAppName = (TextView) view.findViewById(R.id.txtAppName);
        // Declared final so the click listener below can capture it, which gives each row a
        // listener that opens that row's own app.
        final Application application = applications.get(position);
        txtAppName.setText(application.getAppName());
        // The placeholder drawable is shown until Glide has the icon.
        Glide.with(context).load(application.getAppIcon()).placeholder(R.drawable.placeholder).into(imgAppIcon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is parsed as given, and whichever installed activity handles it,
                // such as a browser or store, is started from this context.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(application.getAppUrl())));
            }
        });
        return view;
    }
}
