/*
 * Renders update-log records as list rows, each with an HTML remark, user name and operation time.
 * getView reuses recycled row views through the UpLogHolder stored in each view's tag.
 * getRemarkTxt builds the remark for each record type and rewrites span colour markup into font
 * tags before Html.fromHtml parses it.
 */
package com.alterel.bussiness.system.log.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.system.log.entity.UpdateLog;
import com.alterel.bussiness.system.log.viewholder.UpLogHolder;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class UpLogListAdapter extends ListAdapter {

	public UpLogListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UpLogHolder holder = null;
		// Only a freshly inflated row gets a new holder; a recycled row already carries its holder
		// as its tag, so findViewById runs once per row view rather than on every scroll.
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.sys_update_log_list_item, null);
			holder = new UpLogHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (UpLogHolder) convertView.getTag();
		}
		UpdateLog vo = (UpdateLog) getItem(position);
		holder.getRemark().setText(Html.fromHtml(getRemarkTxt(vo)));
		holder.getUserName().setText(vo.getUserName());
		holder.getOperatime().setText(vo.getOperatime());
		return convertView;
	}

	public String getRemarkTxt(UpdateLog vo) {
		String val = "";
		// An empty remark leaves val as "", so it adds nothing to the texts built below.
		if (!Validation.isEmpty(vo.getRemark())) {
			val = "（<font color=olive>" + vo.getRemark() + "</font>）";
		}
		// Type "1" is a deletion and type "2" uses the record's own txt, which drops the remark.
		// Any other type renders an old-to-new value change with the remark appended.
		if ("1".equals(vo.getType())) {
			val = "<font color=red>删除记录</font>：" + val + "【" + vo.getLabel() + "】";
		} else if ("2".equals(vo.getType())) {
			val = vo.getTxt();
		} else {
			val = "把【" + vo.getLabel() + "】由“<font color=red>" + vo.getOldval()
					+ "</font>”改为“<font color=blue>" + vo.getNewval()
					+ "</font>”" + val;
		}
		// This replacement must run before the span rewrites below, because it matches the
		// original span markup. Only red and blue opening spans are mapped to font tags.
		val = val.replace(")金额由<span style=\"color:", ")金额:<br/>由<span style=\"color:");
		val = val.replace("<span style=\"color:red\">", "<font color=red>");
		val = val.replace("<span style=\"color:blue\">", "<font color=blue>");
		val = val.replace("</span>", "</font>");
		return val;
	}

}
