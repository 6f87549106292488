/*
 * Fills a list with one row per album folder, showing the first image as a cover, the folder name
 * and its count. Rows reuse recycled views through a ViewHolder stored as the view's tag.
 * setAlbums replaces the backing list, and getCount, getItem and getView read from it by position.
 */
package com.garneren.business.ewallet.picture.pictureSelect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.picture.pictureSelect.model.ImageFolder;
import com.garneren.lib.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AlbumsAdapter extends BaseAdapter {

    private String TAG = AlbumsAdapter.class.getSimpleName();

    private final Context context;

    private LayoutInflater inflater;

    private List<ImageFolder> albums;

    public AlbumsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        albums = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each album must hold at least one image, because the cover is taken from index 0.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.ewallet_picture_ablums_adapter_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.countView = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Prefixing "" turns the int into a String, so the CharSequence overload of setText is
        // used rather than the one that treats an int as a resource id.
        holder.countView.setText("" + albums.get(position).getCount());
        holder.nameView.setText(albums.get(position).getName());
        // the first image of the album serves as its cover
        ImageLoader.loadImage(context, holder.imageView, albums.get(position).getImages().get(0).getPath(), R.drawable.ewallet_bg_default_image_color,
                R.drawable.ewallet_bg_default_image_color);

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView countView;
    }

    /**
     * The given list is stored as it is, with no notifyDataSetChanged call, so new data shows only
     * after the caller notifies the view.
     */
    public void setAlbums( List<ImageFolder> albums) {
        this.albums = albums;
    }
}
