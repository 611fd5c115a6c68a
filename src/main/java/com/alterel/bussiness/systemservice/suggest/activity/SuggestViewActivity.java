/*
 * Shows one feedback entry read-only. onCreate binds the module, content, reply date and reply
 * text views, and setInitValue fills them from the Suggest in the suggest extra. Without that
 * extra, the views keep whatever text the layout gives them. Nothing is sent to the server from
 * this page.
 */
package com.alterel.bussiness.systemservice.suggest.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.systemservice.suggest.entity.Suggest;
import com.alterel.framework.activity.BaseActivity;

public class SuggestViewActivity extends BaseActivity
{

    private TextView moduleName;
    private TextView suggestContent;
    private TextView replyDate;
    private TextView replyContent;
    private Suggest suggest;

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.systemservice_suggest_view);
        this.moduleName = (TextView)this.findViewById(R.id.module_name);
        this.suggestContent = (TextView)this.findViewById(R.id.suggest_content);
        this.replyDate = (TextView)this.findViewById(R.id.reply_date);
        this.replyContent = (TextView)this.findViewById(R.id.reply_content);

        // 初始化值
        setInitValue();
    }

    /**
     * 初始化值
     */
    private void setInitValue()
    {
        // SuggestActivity.view puts the chosen entry here. It is not fetched again, so the page
        // shows the entry as it was when listed.
        suggest = (Suggest)this.getIntent().getSerializableExtra("suggest");
        if (suggest != null)
        {
            moduleName.setText(suggest.getModuleName());
            suggestContent.setText(suggest.getSuggestContent());
            replyDate.setText(suggest.getReplyDate());
            replyContent.setText(suggest.getReplyContent());
        }

    }

}
