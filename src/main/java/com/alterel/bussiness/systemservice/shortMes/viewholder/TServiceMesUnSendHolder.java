/*
 * Holds the title, mesUserIdName and send-date text views and the edit and delete icons of one
 * list row. The constructor finds them once by id inside the row view. Callers read them through
 * the getters, and the setters replace a cached reference without changing the layout. A view id
 * absent from the row layout leaves its field null until a setter supplies one.
 */
package com.alterel.bussiness.systemservice.shortMes.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class TServiceMesUnSendHolder extends BaseListHolder
{
    private TextView mesTitle, mesUserIdName, sendDate;
    private ImageView editBtn, deleteBtn;
    
    public TServiceMesUnSendHolder(View view)
    {
        super(view);
        this.deleteBtn = (ImageView)view.findViewById(R.id.btn_delete);
        this.mesUserIdName = (TextView)view.findViewById(R.id.mesUserIdName);
        this.sendDate = (TextView)view.findViewById(R.id.sendDate);
        this.mesTitle = (TextView)view.findViewById(R.id.mesTitle);
        this.editBtn = (ImageView)view.findViewById(R.id.btn_edit);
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
    
    public TextView getMesUserIdName()
    {
        return mesUserIdName;
    }
    
    /**
     * The parameter is named sendUser, but it replaces the mesUserIdName reference.
     */
    public void setMesUserIdName(TextView sendUser)
    {
        this.mesUserIdName = sendUser;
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
