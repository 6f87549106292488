/*
 * Supplies rows for a list of album folders, each showing the folder's first image as a cover,
 * along with the folder name and its image count. Rows reuse their inflated views through a holder
 * stored in each view's tag.
 */
package com.garneren.lib.picture.pictureSelect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.picture.R;
import com.garneren.lib.glide.ImageLoader;
import com.garneren.lib.picture.pictureSelect.ImageItem;
import com.garneren.lib.picture.pictureSelect.bean.AlbumFolder;

import java.util.ArrayList;
import java.util.List;

public class AlbumFolderAdapter extends BaseAdapter{
    private final Context context;
    private List<AlbumFolder> folders;
    private LayoutInflater inflater;
    private String tag = AlbumFolderAdapter.class.getSimpleName();

    public AlbumFolderAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        folders = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its holder in its tag, so findViewById runs only when a row is
        // first inflated.
        FolderViewHolder holder = null;
        if (convertView == null) {
            holder = new FolderViewHolder();
            convertView = inflater.inflate(R.layout.picture_ablums_adapter_item, parent, false);
            holder.coverView = convertView.findViewById(R.id.image);
            holder.nameView = convertView.findViewById(R.id.name);
            holder.countView = convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        holder.countView.setText("" + folders.get(position).getImageCount()); //显示每个角标数据；
        holder.nameView.setText(folders.get(position).getName()); //显示文件夹名称；
        // The cover is the first image's path, so every folder passed in must hold at least one
        // image.
        ImageLoader.loadImage(context, holder.coverView, folders.get(position).getImages().get(0).getPath(), R.drawable.picture_bg_default_image_color, R.drawable.picture_bg_default_image_color); //显示封面图片；
        return convertView;
    }

    class FolderViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView countView;
    }

    /**
     * Replaces the list reference without notifying, so notifyDataSetChanged must be called
     * afterwards for the list to redraw.
     */
    public void setFolders(List<AlbumFolder> folders) {
        this.folders = folders;
    }

}
