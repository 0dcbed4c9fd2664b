/*
 * Binds a list of string arrays to rows inflated from one layout, copying chosen array elements
 * into TextViews and optionally loading one image per row from a URL held in another element. The
 * constructor used sets flag: 0 for text only, 1 with a ListView and 2 with a GridView, and that
 * flag decides which container the image callback searches. getView reuses convertView, tags the
 * ImageView with the resolved image URL, shows whatever drawable loadDrawable hands back at once,
 * and the callback later looks the view up by that same tag. textViewsID and textPosition are
 * parallel arrays read by the same index.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.getdata.AsyncImageLoader;
import com.fenvatro.getdata.ZoomImage;

import java.util.ArrayList;

/**
 * List翻页通用适配器
 * 
 */
public class FenvatroListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;// 得到一个LayoutInfalter对象来用于后面填充我们自己定义的布局
	private int layoutID;// 导入布局
	/**
	 * Each element is one row; its String[] holds that row's columns, read by the indexes in
	 * textPosition and imagePosition.
	 */
	private ArrayList<String[]> arrayList;// 数组集合
	private TextView[] textViews;// 显示数据的文本数组
	/**
	 * Entry i is the id of a TextView in the row layout; textPosition[i] gives the column it
	 * shows, so both arrays need the same length.
	 */
	private int[] textViewsID;// 显示数据文本的id数组
	/**
	 * Left at 0 by the first constructor, which makes getView skip all image work.
	 */
	private int imageID = 0;// 显示图片的ID
	private ImageView imageView;// 显示图片的控件
	private int[] textPosition;// 要显示文本数组的点
	private int imagePosition;// 要显示图片的位置
	private AsyncImageLoader imageLoader = new AsyncImageLoader();// 启动异步加载图片流
	/**
	 * 0 for text only, 1 when listView is set, 2 when gridview is set; the image callback searches
	 * only the matching container.
	 */
	private int flag = 0;// 用来接收不同的标志
	private ListView listView;// 显示数据的列表
	private GridView gridview;// Grid形式的列表

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param layoutID
	 * @param arrayList
	 * @param textViewsID
	 * @param textPosition
	 */
	public FenvatroListAdapter(Context context, int layoutID, ArrayList<String[]> arrayList, int[] textViewsID,
			int[] textPosition) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = layoutID;
		this.arrayList = arrayList;
		this.textViewsID = textViewsID;
		this.textPosition = textPosition;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param layoutID
	 * @param arrayList
	 * @param imageID
	 * @param imagePosition
	 * @param textViewsID
	 * @param textPosition
	 */
	public FenvatroListAdapter(Context context, int layoutID, ArrayList<String[]> arrayList, int imageID,
			int imagePosition, int[] textViewsID, int[] textPosition, ListView listView) {
		flag = 1;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = layoutID;
		this.arrayList = arrayList;
		this.listView = listView;
		this.imageID = imageID;
		this.imagePosition = imagePosition;
		this.textViewsID = textViewsID;
		this.textPosition = textPosition;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param layoutID
	 * @param arrayList
	 * @param imageID
	 * @param imagePosition
	 * @param textViewsID
	 * @param textPosition
	 */
	public FenvatroListAdapter(Context context, int layoutID, ArrayList<String[]> arrayList, int imageID,
			int imagePosition, int[] textViewsID, int[] textPosition, GridView gridView) {
		flag = 2;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutID = layoutID;
		this.arrayList = arrayList;
		this.gridview = gridView;
		this.imageID = imageID;
		this.imagePosition = imagePosition;
		this.textViewsID = textViewsID;
		this.textPosition = textPosition;
	}

	@Override
	public int getCount() {

		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it follows the row's place in the list, not its content.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; a recycled view skips this and keeps its old content
			// until the steps below overwrite it.
			convertView = mInflater.inflate(layoutID, null);
		}
		if (imageID != 0) {
			imageView = (ImageView) convertView.findViewById(imageID);
			ZoomImage zoomImage = new ZoomImage();
			// The row's imagePosition column goes to ZoomImage with 130 and 92, and the returned
			// URL is the key for both the tag and the loader.
			String imageTrueUrl = zoomImage.imageZoomUrl(arrayList.get(position)[imagePosition], 130, 92);
			// The callback finds its target by this tag, so if the view was recycled for another
			// row before loading finished, its tag no longer matches and the image is not drawn
			// into the wrong row.
			imageView.setTag(imageTrueUrl);
			Drawable cachedImage = imageLoader.loadDrawable(imageTrueUrl, new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if (flag == 1) {
						ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					} else if (flag == 2) {
						ImageView imageViewByTag = (ImageView) gridview.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					}
				}
			});
			// Sets whatever loadDrawable returned right away; a drawable that arrives later is
			// placed by the callback instead.
			imageView.setImageDrawable(cachedImage);
		}
		if (textViewsID != null) {
			// A fresh array each call, sized to textViewsID, since views differ between calls.
			textViews = new TextView[textViewsID.length];
		}
		for (int i = 0; i < textViews.length; i++) {
			// An id of 0 leaves that slot unfilled and its textPosition entry unused.
			if (textViewsID[i] == 0) {

			} else {
				textViews[i] = (TextView) convertView.findViewById(textViewsID[i]);
				// For example, textViewsID {a, b} with textPosition {2, 0} puts row[2] in view a
				// and row[0] in view b.
				textViews[i].setText(arrayList.get(position)[textPosition[i]]);
			}
		}
		return convertView;
	}
}
