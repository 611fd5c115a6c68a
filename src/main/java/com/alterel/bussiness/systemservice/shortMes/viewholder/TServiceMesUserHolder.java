/*
 * Keeps references to one list row's title, sendUser and send-date text views and its edit and
 * delete icons. All five are found by id in the row view when the holder is built. The getters
 * return those cached views, and the setters only reassign the fields. An id that is missing from
 * the layout yields a null field, because findViewById returns null for it.
 */
package com.alterel.bussiness.systemservice.shortMes.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class TServiceMesUserHolder extends BaseListHolder {
    private TextView mesTitle, sendUser, sendDate;
    private ImageView editBtn, deleteBtn;
    
    public TServiceMesUserHolder(View view) {
        super(view);
        this.deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
        this.sendUser = (TextView) view.findViewById(R.id.sendUser);
        this.sendDate = (TextView) view.findViewById(R.id.sendDate);
        this.mesTitle = (TextView) view.findViewById(R.id.mesTitle);
        this.editBtn = (ImageView) view.findViewById(R.id.btn_edit);
    }

    public ImageView getEditBtn()
    {
        return editBtn;
    }
    
    public void setEditBtn(ImageView editBtn)
    {
        this.editBtn = editBtn;
    }
    
    public ImageView getDeleteBtn()
    {
        return deleteBtn;
    }
    
    public void setDeleteBtn(ImageView deleteBtn)
    {
        this.deleteBtn = deleteBtn;
    }
    
    public TextView getMesTitle()
    {
        return mesTitle;
    }
    
    public void setMesTitle(TextView mesTitle)
    {
        this.mesTitle = mesTitle;
    }
    
    public TextView getSendUser()
    {
        return sendUser;
    }
    
    public void setSendUser(TextView sendUser)
    {
        this.sendUser = sendUser;
    }
    
    public TextView getSendDate()
    {
        return sendDate;
    }
    
    public void setSendDate(TextView sendDate)
    {
        this.sendDate = sendDate;
    }
    
}
