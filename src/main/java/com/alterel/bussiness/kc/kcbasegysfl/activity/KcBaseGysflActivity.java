/*
 * Browses the supplier category tree one level at a time, all from a single list fetched once from
 * the server. setDataList holds every category, and Gysfl is a copy of the category whose children
 * are showing, null at the top level. textId shows a breadcrumb that grows by "-name" on each step
 * down. gysfl moves down and back moves up. Add, edit and delete open other screens or send
 * requests; their results come back through onActivityResult and doRefresh, which patch
 * setDataList locally and redraw the current level with setData.
 */
package com.alterel.bussiness.kc.kcbasegysfl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegysfl.adapter.KcBaseGysflAdapter;
import com.alterel.bussiness.kc.kcbasegysfl.entity.KcBaseGysfl;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 供应商分类列表
 */
public class KcBaseGysflActivity extends BaseActivity {

    /**
     * Every category from the last list load, kept up to date locally after adds, edits and
     * deletes; each level shown is filtered from it by parent id.
     */
    private List<KcBaseGysfl> setDataList;
    /**
     * Copy of the category being browsed into; null means the top level, which also lets add
     * create a top-level category.
     */
    private KcBaseGysfl Gysfl;
    private ListView listView;
    private KCServiceImpl service;
    private String TAG = "KcBaseGysflActivity";
    private TextView textId;
    private List<KcBaseGysfl> kcBaseGysfls;
    private KcBaseGysfl kcBaseGysfl;
    /**
     * Breadcrumb text passed to the add and edit screens; empty until a category is opened.
     */
    private String text;

    public KcBaseGysflActivity() {
        super();
        service = new KCServiceImpl(Acitivity_This);
        text = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kcbasegysfl_gysfl_list);
        listView = (ListView) this.findViewById(R.id.kcBaseGysfl_lv_info);
        LayoutInflater.from(this);
        textId = (TextView) findViewById(R.id.text_id);
        getList();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.alterel.framework.activity.BaseActivity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // Request code 0 comes from add and 1 from edit, and both screens report success with
            // result code 100; any other code leaves the list untouched.
            if (requestCode == 0) {
                switch (resultCode) {
                    case 100:
                        KcBaseGysfl gysfl1 = (KcBaseGysfl) data.getSerializableExtra("kcBaseGysfladd");
                        if (setDataList == null) {
                            setDataList = new ArrayList<KcBaseGysfl>();
                        }
                        setDataList.add(gysfl1);
                        showToast("保存成功");
                        // Redraws the children of the new category's parent, so it shows up in the
                        // level the user was on.
                        refreshListView(setData(gysfl1.getFlParentId()));
                        break;
                }
            } else if (requestCode == 1) {
                if (resultCode == 100) {
                    KcBaseGysfl gysfl = (KcBaseGysfl) data.getSerializableExtra("kcBaseGysfl");
                    showToast("保存成功");
                    ListUtil.updateItem(setDataList, gysfl);

                    refreshListView(setData(gysfl.getFlParentId()));
                }
            }

        } catch (Exception e) {
            Log.e("e", "", e);
        }

    }

    /**
     * 查询供应商分类
     */
    public void getList() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        service.doMyExcute("kcBaseGysfl_list", params, KcBaseGysfl.class);

    }

    @Override
    public void doRefresh(BaseMessage msg) {
        dismissProgressBarDialog();
        if (!msg.isSuccess()) {
            showToast("加载异常" + msg.getMsg());
        } else if ("kcBaseGysfl_list".equals(msg.getRequestCode())) {
            // Both fields receive the same list object, and the first view shows the categories
            // whose parent id is 0, which add gives to every top-level category.
            kcBaseGysfls = (List<KcBaseGysfl>) msg.getData();//存放分类数据
            setDataList = (List<KcBaseGysfl>) msg.getData();//根据id设置分类数据

            refreshListView(setData(0));
        } else if (msg.getRequestCode().equals("kcBaseGysfl_delete")) {
            try {
                // Relies on delete having stored the removed category in kcBaseGysfl, then redraws
                // that category's siblings.
                setDataList.remove(kcBaseGysfl);
                refreshListView(setData(kcBaseGysfl.getFlParentId()));
                showToast("删除成功");
            } catch (Exception e) {}
        }

    }

    @Override
    public void back(View view) {
        // At the top level, back leaves through the base class; otherwise it walks one level up
        // the tree.
        if (Gysfl == null) {
            super.back(view);
            text = "供应商分类";
            textId.setText("供应商分类");
        } else {
            List<KcBaseGysfl> setDatatemp = new ArrayList<KcBaseGysfl>();
            List<KcBaseGysfl> setDatatemp2 = new ArrayList<KcBaseGysfl>();
            // Example: with breadcrumb T-A-B and Gysfl as B at level 2 under A, the two passes
            // below collect every level-2 category whose parent is A, B included, which is the
            // list shown after going up.
            int levelId = 0;
            if (Gysfl != null) {
                levelId = Gysfl.getLevelid();
            }
            //获得所有等级为levelId的分类集合
            for (int i = 0; i < setDataList.size(); i++) {
                KcBaseGysfl kcBaseGysfl = setDataList.get(i);
                if (kcBaseGysfl.getLevelid() == levelId) {
                    setDatatemp.add(kcBaseGysfl);
                }
            }
            //进一步根据父分类编号过滤等级为levelId的结果
            int flParentId = Gysfl.getFlParentId();
            for (int i = 0; i < setDatatemp.size(); i++) {
                KcBaseGysfl kcBaseGysfl2 = setDatatemp.get(i);
                if (kcBaseGysfl2.getFlParentId() == flParentId) {
                    setDatatemp2.add(kcBaseGysfl2);
                }
            }
            // Gysfl then moves to its parent: null when leaving level 1, otherwise the category
            // one level above whose id equals the parent id, so in the example it becomes A; if
            // none matches, Gysfl stays as it was.
            if (levelId == 1) {
                Gysfl = null;
            } else if (Gysfl.getLevelid() > 1) {
                List<KcBaseGysfl> setDatatemp3 = new ArrayList<KcBaseGysfl>();
                for (int i = 0; i < setDataList.size(); i++) {
                    KcBaseGysfl kcBaseGysfl2 = setDataList.get(i);
                    if (kcBaseGysfl2.getLevelid() == (levelId - 1) && kcBaseGysfl2.getFlId() == flParentId) {
                        setDatatemp3.add(kcBaseGysfl2);
                    }
                }
                if (setDatatemp3.size() != 0) {
                    Gysfl = setDatatemp3.get(0);
                }
            }

            // Cuts the last "-name" from the breadcrumb, turning T-A-B into T-A.
            text = textId.getText().toString().substring(0,
                    textId.getText().toString().lastIndexOf("-"));
            textId.setText(text);
            refreshListView(setDatatemp2);
        }
    }

    /**
     * 新增分类信息
     *
     * @param view
     */
    public void add(View view) {
        Intent intent = new Intent(this, KcBaseGysflAddActivity.class);

        // Passes the browsed category as the parent of the new one, or null at the top level; the
        // result returns with request code 0.
        intent.putExtra("kcBaseGysfl", Gysfl);
        intent.putExtra("text", text);

        startActivityForResult(intent, 0);
    }

    public void delete(final KcBaseGysfl gysfl) {
    	
        kcBaseGysfl = gysfl;
        // A category is deletable only when no category in setDataList names it as parent.
        int gysflID = gysfl.getFlId();
        List<KcBaseGysfl> providerList = new ArrayList<KcBaseGysfl>();
        for (int i = 0; i < setDataList.size(); i++) {
            KcBaseGysfl gysfl2 = setDataList.get(i);
            //该节点存在子节点
            if (gysfl2.getFlParentId() == gysflID) {
                providerList.add(gysfl2);
            } 
        }
        if (providerList.size() >= 1) {
            showToast("改分类存在子节点不能删除");
        } else {
            new ConfirmDialog(KcBaseGysflActivity.this, "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
                @Override
                public void clickOk(ConfirmDialog confirmDialog) {
                    showProgressBarDialog("正在删除......");
                    List<NameValuePair> params = ParamUtil.getParamList(gysfl, null);
                    service.doMyExcute("kcBaseGysfl_delete", params, null);
                }
            }).show();
        }

    }

    public void edit(KcBaseGysfl obj) {
        // Stores the edited category and opens the edit screen with request code 1, which
        // onActivityResult handles.
        this.kcBaseGysfl = obj;

        Intent intent = new Intent(this, KcBaseGysflEditActivity.class);
        intent.putExtra("kcBaseGysfl", obj);
        intent.putExtra("text", text);

        startActivityForResult(intent, 1);
    }

    public void gysfl(KcBaseGysfl gysfl) {
        this.kcBaseGysfl = gysfl;
        int flId = gysfl.getFlId();

        // Extends the breadcrumb by this category's name, so T-A becomes T-A-B after opening B.
        text = textId.getText() + "-" + gysfl.getFlName();
        List<KcBaseGysfl> setDatatemp = new ArrayList<KcBaseGysfl>();
        for (int i = 0; i < setDataList.size(); i++) {
            KcBaseGysfl gysfl2 = setDataList.get(i);
            if (gysfl2.getFlParentId() == flId) {
                setDatatemp.add(gysfl2);
            }
        }

        textId.setText(text);

        // Gysfl is a fresh copy holding only the tree fields and the current org id, so later
        // changes to it do not touch the entry in setDataList; Integer.valueOf throws if getOrgId
        // is not numeric.
        Gysfl = new KcBaseGysfl();
        Gysfl.setFlId(gysfl.getFlId());
        Gysfl.setFlParentId(gysfl.getFlParentId());
        Gysfl.setLevelid(gysfl.getLevelid());
        Gysfl.setGysflAllName(gysfl.getGysflAllName());
        Gysfl.setSortcode(gysfl.getSortcode());
        Gysfl.setOrgid(Integer.valueOf(getOrgId()));
        refreshListView(setDatatemp);
        if (setDatatemp.size() == 0) {
            showToast("该分类没有子分类!");
        }

    }

    /**
     * 刷新列表数据
     */
    public void refreshListView(List<KcBaseGysfl> data) {
        KcBaseGysflAdapter adapter = new KcBaseGysflAdapter(this, data);
        listView.setAdapter(adapter);
    }

    public List<KcBaseGysfl> setData(int id) {
        // Returns the direct children of the given parent id, in setDataList order; 0 gives the
        // top level.
        List<KcBaseGysfl> setDatatemp = new ArrayList<KcBaseGysfl>();
        for (int i = 0; i < setDataList.size(); i++) {
            KcBaseGysfl gysfl2 = setDataList.get(i);
            if (gysfl2.getFlParentId() == id) {
                setDatatemp.add(gysfl2);
            }
        }
        return setDatatemp;
    }

}
