/*
 * Supplies grid cells built from a list of image file paths. For each cell, getView reuses or
 * inflates a row layout, stores its views in a GridViewHolder tag, decodes the file at that
 * position, and shows it as a 128-by-128 thumbnail. Tapping a thumbnail starts ViewImage with that
 * path and then calls finish on vibhavapps_MyCreation.instance.
 */
package ixdator.bodyshapephotoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter{

    LayoutInflater inflater;
    Context context;
    /**
     * Both the width and the height passed to extractThumbnail, so every thumbnail is square.
     */
    final int thumbnailSize = 128;
    
    
    public ImageGridAdapter(Context context,ArrayList<String> imagePath){
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
        this.context = context;
        this.imagePaths = imagePath;
    }

    /**
     * The field initializer runs before the constructor body, which then replaces this empty list
     * with the caller's list reference. If the caller passes null, getCount throws a
     * NullPointerException.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    
    public String getPath(int pos){
        return imagePaths.get(pos);
    }

    public int getCount() {
        return imagePaths.size();
    }

    public Object getItem(int position) {
        return getPath(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder vh;

        // A non-null convertView is a recycled cell that already has its holder set as its tag, so
        // the findViewById lookups are skipped for it.
        if (convertView == null) {
            vh = new GridViewHolder();
            convertView = inflater.inflate(R.layout.raw_grid_view, null);
            vh.title = (TextView)convertView.findViewById(R.id.title);
            vh.thumbnail = (ImageView)convertView.findViewById(R.id.grid_item);
            vh.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(vh);
        }
        else{
            vh = (GridViewHolder)convertView.getTag();

        }       
        // The full image is decoded again on every getView call, including when a recycled cell is
        // shown again.
        final Bitmap bitmap = BitmapFactory.decodeFile(imagePaths.get(position));
        Bitmap bitmapThumbnail = ThumbnailUtils.extractThumbnail(bitmap, thumbnailSize, thumbnailSize);
        vh.thumbnail.setImageBitmap(bitmapThumbnail);
        vh.thumbnail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImage.class);
                // position is final and captured by the listener, so each tap opens the path for
                // the cell it was bound to.
                intent.putExtra("imageID", imagePaths.get(position));
                context.startActivity(intent);
                // Runs after startActivity, so the new screen is already requested before the
                // current one is closed.
                vibhavapps_MyCreation.instance.finish();

            }
        });

        return convertView;
    }

    class GridViewHolder{
        ImageView thumbnail;
        TextView title;
    }
}
