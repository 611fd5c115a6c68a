/*
 * Caches the views of one task row: delete and edit buttons, a state label, a name, a task date
 * and three customer counts. All views are resolved in the constructor and then read or replaced
 * through getter and setter pairs. The holder stores references only and does no formatting or
 * counting itself.
 */
package com.alterel.bussiness.cw.cwrecrec.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 我的回款任务列表ViewHolder
 *
 */
public class CwRecRecMyTaskListHolder extends BaseListHolder {
    private Button deleteBtn;
    private Button editBtn;
    private TextView curStateName;  //状态

    /**
     * The buttons are cast to Button here, so the btn_delete and btn_edit views in the layout must
     * be Buttons or construction fails.
     */
    public CwRecRecMyTaskListHolder(View itemView) {
        super(itemView);
        deleteBtn = (Button) itemView.findViewById(R.id.btn_delete);
        editBtn = (Button) itemView.findViewById(R.id.btn_edit);
        curStateName = (TextView) itemView.findViewById(R.id.curStateName);

        // These five fields are declared below the constructor, but they have no initializers, so
        // the values assigned here remain after construction finishes.
        wldwName = (TextView) itemView.findViewById(R.id.wldwName);
        khCount = (TextView) itemView.findViewById(R.id.khCount);
        jobDate = (TextView) itemView.findViewById(R.id.jobDate);
        recKh = (TextView) itemView.findViewById(R.id.recKh);
        noRecKh = (TextView) itemView.findViewById(R.id.noRecKh);

    }

    private TextView wldwName;  //所属客户
    private TextView jobDate;  //任务日期
    /**
     * Each count has its own view, so binding code fills the total and both partial counts
     * separately.
     */
    private TextView khCount;  //总客户数
    private TextView recKh;  //已回款客户数
    private TextView noRecKh; //未回款客户数

    public TextView getWldwName() {
        return wldwName;
    }

    public void setWldwName(TextView wldwName) {
        this.wldwName = wldwName;
    }

    public TextView getJobDate() {
        return jobDate;
    }

    public void setJobDate(TextView jobDate) {
        this.jobDate = jobDate;
    }

    public TextView getKhCount() {
        return khCount;
    }

    public void setKhCount(TextView khCount) {
        this.khCount = khCount;
    }

    public TextView getRecKh() {
        return recKh;
    }

    public void setRecKh(TextView recKh) {
        this.recKh = recKh;
    }

    public TextView getNoRecKh() {
        return noRecKh;
    }

    public void setNoRecKh(TextView noRecKh) {
        this.noRecKh = noRecKh;
    }

    public Button getEditBtn() {
        return editBtn;
    }
    public void setEditBtn(Button editBtn) {
        this.editBtn = editBtn;
    }
    public Button getDeleteBtn() {
        return deleteBtn;
    }
    public void setDeleteBtn(Button deleteBtn) {
        this.deleteBtn = deleteBtn;
    }

    public TextView getCurStateName() {
        return curStateName;
    }

    public void setCurStateName(TextView curStateName) {
        this.curStateName = curStateName;
    }
}
