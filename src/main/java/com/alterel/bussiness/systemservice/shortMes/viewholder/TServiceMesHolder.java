/*
 * Caches the views of one message list row with title, receiver and send-date text plus edit and
 * delete icons. The constructor looks each one up by id once in the given row view. The getters
 * hand the cached views out, and the setters only swap the references without touching the row. If
 * the row layout lacks an id, findViewById returns null and that field stays null.
 */
package com.alterel.bussiness.systemservice.shortMes.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class TServiceMesHolder extends BaseListHolder {
    private TextView mesTitle, receiveUser, sendDate;
    private ImageView editBtn, deleteBtn;
    
    /**
     * Each lookup searches only inside the given row view, so two rows never share a view.
     */
    public TServiceMesHolder(View view) {
        super(view);
        this.deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
        this.receiveUser = (TextView) view.findViewById(R.id.receiveUser);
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
    
    public TextView getReceiveUser()
    {
        return receiveUser;
    }
    
    public void setReceiveUser(TextView receiveUser)
    {
        this.receiveUser = receiveUser;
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
