/*
 * Feeds a grid with square image views of the drawable ids in the given list. The entry equal to
 * the selected id is drawn on a pink background and the rest on a transparent one. Views are
 * recycled through convertView, so size and padding are set only when a view is created, while the
 * image and background are reset on every call.
 */
package info.androidx.ladycalenpf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Grid adapter of mark images (drawable ids).
 */
public class SelectMarkAdapter extends BaseAdapter {

    /** Every mark; the positions are stored in the data, so only append. */
    public static int[] mThumbIds = {R.drawable.mark, R.drawable.mark1, R.drawable.mark3, R.drawable.mark4,
            R.drawable.mark10, R.drawable.heart};

    private Context mContext;
    private List<Integer> mIds;
    private int mSelectedId;

    /** ids = drawable ids shown; selectedId = the one highlighted (0 = none). */
    public SelectMarkAdapter(Context context, List<Integer> ids, int selectedId) {
        mContext = context;
        mIds = ids;
        mSelectedId = selectedId;
    }

    @Override
    public int getCount() {
        return mIds.size();
    }

    @Override
    public Integer getItem(int position) {
        return mIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // A 48 dp square: at density 2.0 it is 96 px, with 12 px padding on each side.
            int size = (int) (48 * mContext.getResources().getDisplayMetrics().density);
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(size / 8, size / 8, size / 8, size / 8);
        }
        int id = mIds.get(position);
        imageView.setImageResource(id);
        // Every id equal to mSelectedId is highlighted; with 0, nothing matches unless the list
        // holds 0.
        if (id == mSelectedId) {
            imageView.setBackgroundColor(Color.parseColor("#FFB0C4"));
        } else {
            // The reset is needed because a recycled view may still carry the highlight.
            imageView.setBackgroundColor(Color.TRANSPARENT);
        }
        return imageView;
    }
}
