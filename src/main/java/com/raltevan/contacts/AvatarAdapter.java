/*
 * Serves a fixed grid of 20 drawable ids as square image cells; the item id is the position, so a
 * clicked position indexes resourceIds directly.
 */
package com.raltevan.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltevan.R;

/**
 * Grid of the pictures a contact can take instead of a photo. The chosen position is handed back
 * as an index into resourceIds.
 */
public class AvatarAdapter extends BaseAdapter {
	private final Context context;

	/**
	 * Order matters: a chosen position only has meaning as an index into this array, so reordering
	 * changes which picture it picks.
	 */
	int[] resourceIds = {
			R.drawable.photo_man_square_1, R.drawable.photo_woman_square_1,
			R.drawable.photo_man_square_2, R.drawable.photo_woman_square_2,
			R.drawable.photo_man_square_3, R.drawable.photo_woman_square_3,
			R.drawable.photo_man_square_4, R.drawable.photo_woman_square_4,
			R.drawable.photo_man_square_5, R.drawable.photo_woman_square_5,
			R.drawable.ic_avatar_a_white_36dp, R.drawable.ic_avatar_b_white_36dp,
			R.drawable.ic_avatar_c_white_36dp, R.drawable.ic_avatar_d_white_36dp,
			R.drawable.ic_avatar_e_white_36dp, R.drawable.ic_avatar_f_white_36dp,
			R.drawable.ic_avatar_g_white_36dp, R.drawable.ic_avatar_h_white_36dp,
			R.drawable.ic_avatar_i_white_36dp, R.drawable.ic_avatar_j_white_36dp
	};

	public AvatarAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return resourceIds.length;
	}

	public Object getItem(int position) {
		return resourceIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is; only a new one gets its size and scale type, so
		// every cell stays the same square.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// 96 dp converted to pixels, e.g. density 2.0 gives 192 px per side.
			int size = (int) (96 * context.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		imageView.setImageResource(resourceIds[position]);
		return imageView;
	}
}
