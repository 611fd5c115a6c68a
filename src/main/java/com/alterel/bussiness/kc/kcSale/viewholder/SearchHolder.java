/*
 * Bundles the two date views, the name input and two SpinnerTextView controls of a search bar so
 * they can be passed around as one object.
 */
package com.alterel.bussiness.kc.kcSale.viewholder;

import android.widget.EditText;
import android.widget.TextView;

import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.viewholder.Holder;

/**
 * 销售单顶部搜索
 */
public class SearchHolder implements Holder
{
	/**
	 * There is no constructor, so every field stays null until its setter is called. The code that
	 * builds the search bar must set each view before any getter result is used.
	 */
	private TextView dateBegin, dateEnd; // 日期范围
	private EditText name; // 客户名称
	private SpinnerTextView status; // 状态
    private SpinnerTextView spinnerId;

	public EditText getName()
	{
		return name;
	}

	public void setName(EditText name)
	{
		this.name = name;
	}

	public TextView getDateBegin()
	{
		return dateBegin;
	}

	public void setDateBegin(TextView dateBegin)
	{
		this.dateBegin = dateBegin;
	}

	public TextView getDateEnd()
	{
		return dateEnd;
	}

	public void setDateEnd(TextView dateEnd)
	{
		this.dateEnd = dateEnd;
	}

	public SpinnerTextView getStatus()
	{
		return status;
	}

	public void setStatus(SpinnerTextView status)
	{
		this.status = status;
	}

    public SpinnerTextView getSpinnerId()
    {
        return spinnerId;
    }

    public void setSpinnerId(SpinnerTextView spinnerId)
    {
        this.spinnerId = spinnerId;
    }

}
