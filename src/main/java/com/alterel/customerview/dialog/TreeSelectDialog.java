/*
 * Shows a confirm dialog holding a ListView over a checkable tree built from a TreeItem root, with
 * expand level 1 and custom expand and collapse icons. Tapping a row expands or collapses it and,
 * if the node has a value, records that value as the single selection. befroeClickOk replaces that
 * selection with the values of the adapter's selected nodes and also gathers the values of checked
 * and unchecked nodes, which getResult, getcheckObj and getUnCheckObj return.
 */
package com.alterel.customerview.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.customerview.tree.Node;
import com.alterel.customerview.tree.NodeProxy;
import com.alterel.customerview.tree.TreeAdapter;
import com.alterel.framework.entity.TreeItem;

import java.util.ArrayList;
import java.util.List;

public class TreeSelectDialog extends ConfirmDialog {

    private TreeItem root;//树的根节点

    private Object selectedObj;//选中的对象;

    private Object checkObj;//选中的对象;
    private Object unCheckObj;//没有选中的对象;
    private int flag;

    public TreeSelectDialog(Context context, String title, TreeItem root, DialogClickListener listener) {
        this(context, title, root, null, listener);
    }

    /**
     * selected seeds getResult before any tap, and init must run before putContentView because it
     * creates listView.
     */
    public TreeSelectDialog(Context context, String title, TreeItem root, TreeItem selected, DialogClickListener listener) {
        super(context, title, null, listener);
        this.root = root;
        this.selectedObj = selected;

        flag = -1;
        init();
        putContentView(listView);
    }

    private int selectedIndex = -1;

    private ListView listView;
    private TreeAdapter adapter;

    /**
     * The adapter wraps root in a NodeProxy; a tap only overwrites selectedObj when the node has a
     * non-null value.
     */
    public void init() {
        listView = new ListView(getContext());

        adapter = new TreeAdapter(getContext(), new NodeProxy(root));
        adapter.setCheckBox(true);
        adapter.setExpandedCollapsedIcon(R.drawable.tree_ex, R.drawable.tree_ec);
        adapter.setExpandLevel(1);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.ExpandOrCollapse(position);
                NodeProxy node = (NodeProxy) adapter.getItem(position);
                if (node.getValue() != null) {
                    selectedObj = node.getValue();
                }
            }
        });
    }

    /**
     * Each list holds the values of the adapter's nodes, cast to NodeProxy. After this call,
     * getResult returns a List instead of a single tapped value.
     */
    public void befroeClickOk() {
        List<Object> subList = new ArrayList<>();

        List<Node> seletedNodes = adapter.getSeletedNodes();
        for (int i = 0; i < seletedNodes.size(); i++) {
            subList.add(((NodeProxy) seletedNodes.get(i)).getValue());
        }
        selectedObj = subList;

        //被选中
        List<Object> checkObjs = new ArrayList<Object>();

        List<Node> checkList = adapter.getCheckList();
        for (int i = 0; i < checkList.size(); i++) {
            checkObjs.add(((NodeProxy) checkList.get(i)).getValue());
        }
        checkObj = checkObjs;

        //没有选中
        List<Object> unCheckObjs = new ArrayList<Object>();

        List<Node> unCheckList = adapter.getNoCheckList();
        for (int i = 0; i < unCheckList.size(); i++) {
            unCheckObjs.add(((NodeProxy) unCheckList.get(i)).getValue());
        }
        unCheckObj = unCheckObjs;

    }

    /**
     * Returns whichever was set last: the constructor's selected item, the last tapped node's
     * value, or the list built by befroeClickOk.
     */
    public Object getResult() {
        return selectedObj;
    }

    public Object getcheckObj() {
        return checkObj;
    }

    public Object getUnCheckObj() {
        return unCheckObj;
    }
}
