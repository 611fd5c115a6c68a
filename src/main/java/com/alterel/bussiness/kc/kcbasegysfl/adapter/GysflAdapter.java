/*
 * List adapter that shows supplier categories as rows with a fixed icon, the category id and the
 * name in blue text of size 18. Each getView call inflates a new row rather than reusing
 * convertView. The selected id given to the three-argument constructor, or set later, is only
 * stored and returned by getSelectId.
 */
package com.alterel.bussiness.kc.kcbasegysfl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegysfl.entity.KcBaseGysfl;

import java.util.List;

public class GysflAdapter extends BaseAdapter {
	private Context mContext;//上下文
	private List<KcBaseGysfl> mList = null;
	private String selectId;//选中的项目id



	//公用构造函数
	public GysflAdapter(Context context,List<KcBaseGysfl> list){
		// This constructor leaves selectId null.
		mContext=context;
		this.mList=list;
	}

	/**
	 * 获取选中的项目id
	 * @return
	 */
	public String getSelectId() {
		return selectId;
	}

	/**
	 * 设置选中的项目id
	 * @param selectId
	 */
	public void setSelectId(String selectId) {
		this.selectId = selectId;
	}

	//构造函数
	public GysflAdapter(Context context, List<KcBaseGysfl> list,String SelectId) {
		//将参数传递全局变量
		mContext = context;
		mList = list;
		this.selectId = SelectId;
	}


	@Override
	public int getCount() {
		return mList.size();

	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Row position serves as the item id, so ids shift if the list is reordered.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflating on every call discards any recycled view passed in.
		convertView = inflater.inflate(R.layout.gysfl_spinner_item, null);
		if (convertView != null){
			TextView textId = (TextView) convertView.findViewById(R.id.gysflId);
			TextView textName = (TextView) convertView.findViewById(R.id.gysflName);
			ImageView img = (ImageView)convertView.findViewById(R.id.khfl_icon);
			img.setImageResource(R.drawable.th_hyld);
			// Concatenating with "" turns the numeric id into text; an int passed straight to
			// setText would be read as a resource id.
			textId.setText("" + mList.get(position).getFlId());
			textName.setText(mList.get(position).getFlName());
			textName.setTextColor(Color.BLUE);
			textName.setTextSize(18);
		}

		return convertView;
	}

}
