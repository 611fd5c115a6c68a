/*
 * Builds the main menu view from menu data in its arguments bundle, either as a three-column
 * GridView of menu items or as a scrolling list of tab headers, each followed by rows of up to
 * three items per menu group. The TYPE argument picks the layout in onCreateView, and DATA holds
 * an ArrayList of MenuGroup for the grid or of SubTab for the list. Taps open the item's activity
 * class: grid taps go through onItemClick and list taps through MenuPageItemOnClickListener. Both
 * refuse right codes 524 and 522 for users whose ifMobileNoPs is "1" on devices that are neither
 * iBox nor Sunmi. A grid tap by an offline user also starts FetchDataRunnable, which logs in again
 * in the background and marks userInfo online on success.
 */
package com.alterel.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.common.util.LogUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.ViewUtil;
import com.alterel.common.util.http.AbstractHttpApi;
import com.alterel.common.util.http.HttpApi;
import com.alterel.common.util.http.HttpApiWithBasicAuth;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.MenuGroup;
import com.alterel.framework.entity.MenuItem;
import com.alterel.framework.entity.SubTab;
import com.alterel.framework.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 主菜单Fragment
 */
public class MainContentFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Values for the TYPE argument; onCreateView and onItemClick both read it and default to
     * GRIDVIEW when the key is absent.
     */
    public final static int GRIDVIEW = 1;
    public final static int LISTVIEW = 2;

    /**
     * Bundle keys: TYPE holds one of the int constants above, and DATA holds an ArrayList whose
     * element type must match it (MenuGroup for GRIDVIEW, SubTab for LISTVIEW), because
     * onCreateView casts it without checking.
     */
    public final static String TYPE = "type";
    public final static String DATA = "data";

    /**
     * Shared by onItemClick, the list click listener and FetchDataRunnable; while it is null the
     * right-code refusal is skipped and no background login starts.
     */
    private UserInfo userInfo;

    public MainContentFragment() {
    }

    /**
     * With the no-arg constructor, which both menu activities use, userInfo starts null.
     * Clicks then take it from ClientApplication.
     */
    public MainContentFragment(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Requires arguments set before the view is created, as both menu activities do; an
        // unknown type falls through to the base implementation at the end.
        int type = getArguments().getInt(TYPE, GRIDVIEW);

        switch (type) {
            case LISTVIEW:
                // List mode: each SubTab adds a header row with icon and title, then, for each of
                // its menu groups, one or more horizontal rows of up to three items.
                List<SubTab> subData = (ArrayList<SubTab>) getArguments().getSerializable(MainContentFragment.DATA);
                ScrollView scrollView = new ScrollView(getActivity());
                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                for (SubTab t : subData) {

                    // The platform icon-and-text row is inflated without being attached, so it can
                    // be styled before addView.
                    LinearLayout layout = (LinearLayout) inflater.inflate(android.R.layout.activity_list_item, linearLayout, false);

                    ImageView iv = (ImageView) layout.findViewById(android.R.id.icon);
                    iv.setImageResource(ViewUtil.reflectDrawableId(t.getIcon()));

                    TextView tv = (TextView) layout.findViewById(android.R.id.text1);
                    tv.setText(t.getTitle());
                    tv.setTextColor(getResources().getColor(R.color.memu_text_color));
                    tv.setTextSize(16);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Fixed 80 px title height, not scaled for density, centred vertically so the
                    // text lines up with the icon.
                    layoutParams.height = 80;
                    tv.setLayoutParams(layoutParams);
                    tv.setGravity(Gravity.CENTER_VERTICAL);

                    layout.setBackgroundResource(R.color.memu_bg);
                    layout.setGravity(Gravity.CENTER_VERTICAL);
                    linearLayout.addView(layout);

                    for (MenuGroup e : t.getMenuGroups()) {
                        List<MenuItem> menuGroupData = e.getMenuItems();

                        // Current row; it is attached to linearLayout once it holds three items,
                        // or right after its first item when the group is short, or after the loop
                        // if items remain.
                        LinearLayout menuItemContainer = new LinearLayout(getActivity());
                        menuItemContainer.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        menuItemContainer.setLayoutParams(layoutParams2);
                        menuItemContainer.setGravity(Gravity.CENTER_VERTICAL);

                        // Counts items placed so far in the whole group, not per row; it drives
                        // both the top padding and the row breaks.
                        int j = 0;

                        for (MenuItem m : menuGroupData) {
                            // Inflated with no parent, so the fallback below normally gives each
                            // item a third of the screen width, e.g. 360 px on a 1080 px wide
                            // display.
                            RelativeLayout menuItem = (RelativeLayout) inflater.inflate(R.layout.main_content_fragment_gridview_item, null);

                            RelativeLayout.LayoutParams _layoutParams = (RelativeLayout.LayoutParams) menuItem.getLayoutParams();
                            if (_layoutParams == null) {
                                _layoutParams = new RelativeLayout.LayoutParams(getWindowDisplay() / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            }
                            menuItem.setLayoutParams(_layoutParams);

                            ImageView iconView = (ImageView) menuItem.findViewById(R.id.iv_icon);
                            iconView.setImageResource(ViewUtil.reflectDrawableId(m.getIcon()));
                            TextView titleView = (TextView) menuItem.findViewById(R.id.tv_title);
                            titleView.setText(m.getTitle());

                            menuItem.setOnClickListener(new MenuPageItemOnClickListener(getActivity(), m));

                            menuItemContainer.addView(menuItem);

                            // Only the group's first three items, its first row, get 30 px of top
                            // padding, which separates that row from the header or the previous
                            // group.
                            if (j < 3) {
                                menuItem.setPadding(0, 30, 0, 0);
                            }
                            j++;

                            // Groups of one or two items never reach j % 3 == 0, so the row is
                            // attached after its first item; later items join the already attached
                            // row, and continue skips the row break.
                            if (menuGroupData.size() < 3 && menuItemContainer.getParent() == null) {
                                linearLayout.addView(menuItemContainer);
                                continue;
                            }

                            // Row break after items 3, 6, 9 and so on. With 5 items, items 1–3 are
                            // attached here and items 4–5 after the loop; with exactly 3 items the
                            // fresh row stays empty and is dropped.
                            if ((j % 3 == 0) && menuItemContainer.getParent() == null) {
                                linearLayout.addView(menuItemContainer);
                                menuItemContainer = new LinearLayout(getActivity());
                                menuItemContainer.setOrientation(LinearLayout.HORIZONTAL);
                                menuItemContainer.setLayoutParams(layoutParams2);
                                menuItemContainer.setGravity(Gravity.CENTER_VERTICAL);
                            }
                        }

                        // Attaches a trailing partial row; the parent check keeps a short group's
                        // row from being added twice, and the child count skips an empty row.
                        if (menuItemContainer.getChildCount() != 0 && menuItemContainer.getParent() == null) {
                            linearLayout.addView(menuItemContainer);
                        }
                    }

                }
                scrollView.addView(linearLayout);

                // 返回列表视图
                return scrollView;
            case GRIDVIEW:
                // Grid mode flattens every group into one item list, so group boundaries are not
                // shown.
                List<MenuGroup> data = (ArrayList<MenuGroup>) getArguments().getSerializable(MainContentFragment.DATA);

                GridView gridView = new GridView(getActivity());
                BaseAdapter adapter = mathGVAdapter(data);
                gridView.setAdapter(adapter);
                // Three columns stretched to fill the width, with 8 px between them.
                gridView.setNumColumns(3);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gridView.setHorizontalSpacing(8);
                gridView.setGravity(Gravity.CENTER);
                gridView.setPadding(0, 0, 0, 0);
                gridView.setVerticalScrollBarEnabled(false);
                gridView.setOnItemClickListener(this);

                // 返回GridView视图
                return gridView;
            default:
                break;
        }

        // 返回原布局
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private BaseAdapter mathGVAdapter(List<MenuGroup> menuGroups) {
        return new GridViewAdapter(getActivity(), mathGVData(menuGroups));
    }

    /**
     * Joins the groups' items in order and skips groups whose item list is null or empty; e.g.
     * groups of 4, 0 and 2 items give a 6-item list indexed 0–5.
     */
    private List<MenuItem> mathGVData(List<MenuGroup> menuGroups) {

        List<MenuItem> list = new ArrayList<MenuItem>();

        for (MenuGroup menuGroup : menuGroups) {
            List<MenuItem> menuItemList = menuGroup.getMenuItems();
            if (menuItemList != null && menuItemList.size() > 0) {
                list.addAll(menuItemList);
            }
        }

        return list;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only grid mode uses this listener, because list items carry their own click listeners.
        int type = getArguments().getInt(TYPE, GRIDVIEW);

        if (type == GRIDVIEW) {
            if (userInfo == null) {
                userInfo = ClientApplication.getUserInfo();
            }
            // 离线状态时在后台重新登录
            if (userInfo != null && userInfo.isOffline()) {
                // A new thread starts on each click while the user is offline; the item still
                // opens at once, without waiting for the login result.
                new Thread(new FetchDataRunnable()).start();
            }

            // Grid items come from GridViewAdapter.getItem, so the cast to MenuItem holds for any
            // position.
            MenuItem mi = (MenuItem) parent.getItemAtPosition(position);
            Intent intent = new Intent(getActivity(), mi.getActivityClass());
            String activityIdString = mi.getRightCode();

            // iBox and Sunmi devices open every item. Elsewhere, users with ifMobileNoPs "1" get a
            // toast instead for right codes 524 and 522, and every other case opens the item.
            if (ClientApplication.isIbox() || ClientApplication.isSunmi()) {
                startActivity(intent);
            } else {
                if (userInfo != null && "1".equals(userInfo.getIfMobileNoPs())) {
                    if ("524".equals(activityIdString) || "522".equals(activityIdString)) {
                        ((BaseActivity) (getActivity())).showToast("此功能只对盒子机开放！");
                        return;
                    } else {
                        startActivity(intent);
                    }
                } else {
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Screen width in pixels from the default display, used to size list-mode items.
     */
    private int getWindowDisplay() {
        // 获取屏幕宽度
        return getActivity().getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Builds a full-width divider with height ui_diver_height, ui_large_spacing side margins and
     * ui_element_small_spacing above and below, filled with the given background.
     */
    private View buildDiverView(int resid) {
        View view;
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDime(R.dimen.ui_diver_height));
        llp.setMargins(getDime(R.dimen.ui_large_spacing), getDime(R.dimen.ui_element_small_spacing), getDime(R.dimen.ui_large_spacing), getDime(R.dimen.ui_element_small_spacing));
        view = new View(getActivity());
        view.setLayoutParams(llp);
        view.setBackgroundResource(resid);
        return view;
    }

    /**
     * Converts a dimension resource to pixels and truncates the fraction, e.g. 12.75 becomes 12.
     */
    private int getDime(int dimen) {
        return (int) getResources().getDimension(dimen);
    }

    /**
     * Adapter over the flattened MenuItem list; item ids are just positions, and recycled cells
     * are rebound rather than reinflated.
     */
    class GridViewAdapter extends BaseAdapter {

        private Context mContext;
        private List<MenuItem> menuItems;

        public GridViewAdapter(Context context, List<MenuItem> data) {
            mContext = context;
            menuItems = data;
        }

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a cell only when the grid offers no recycled view; the parent supplies
            // layout params, but attaching is left to the GridView.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.main_content_fragment_gridview_item, parent, false);
            }

            MenuItem data = (MenuItem) getItem(position);
            ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);

            // Icon, title, size and colour are all reset on every bind, so a recycled cell never
            // keeps another item's look.
            iconView.setImageResource(ViewUtil.reflectDrawableId(data.getIcon()));
            titleView.setText(data.getTitle());
            titleView.setTextSize(13);
            titleView.setTextColor(getResources().getColor(R.color.memu_text_color));

            return convertView;
        }
    }

    /**
     * 菜单项点击事件监听器.
     */
    class MenuPageItemOnClickListener implements View.OnClickListener {

        /**
         * Used by the list layout. It starts the item's activity directly, with no re-login.
         * Restricted right codes are refused as in grid mode.
         */
        private MenuItem menuItem;
        private Activity activity;

        public MenuPageItemOnClickListener(Activity activity, MenuItem menuItem) {
            this.activity = activity;
            this.menuItem = menuItem;
        }

        @Override
        public void onClick(View v) {
            // While the fragment's field is null, the application's user is read again on each
            // click; a null user is never refused.
            if (userInfo == null) {
                userInfo = ClientApplication.getUserInfo();
            }
            String activityIdString = menuItem.getRightCode();
            if (!(ClientApplication.isIbox() || ClientApplication.isSunmi())
                    && userInfo != null && "1".equals(userInfo.getIfMobileNoPs())
                    && ("524".equals(activityIdString) || "522".equals(activityIdString))) {
                ((BaseActivity) activity).showToast("此功能只对盒子机开放！");
                return;
            }
            Class<?> activityClass = menuItem.getActivityClass();
            Intent intent = new Intent(activity, activityClass);
            startActivity(intent);
        }
    }

    /**
     * Posts client type, org code, user name and password from ClientApplication's user to the
     * server's login URL through a basic-auth HttpApi, then updates the fragment's userInfo.
     */
    class FetchDataRunnable implements Runnable {
        @Override
        public void run() {
            String url;
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("j_android", ClientApplication.clientType));
            nvps.add(new BasicNameValuePair("j_usercode", ClientApplication.getUserInfo().getOrgCode()));
            nvps.add(new BasicNameValuePair("j_username", ClientApplication.getUserInfo().getUserName()));
            nvps.add(new BasicNameValuePair("j_password", ClientApplication.getUserInfo().getPassword()));
            BaseMessage message = new BaseMessage(null);
            try {
                DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
                HttpApi httpApi = new HttpApiWithBasicAuth(httpClient, "");
                url = ServerUrlUtil.getInstance().getServerUrl("login");
                HttpPost httpPost = httpApi.createHttpPost(url, nvps);
                message = httpApi.doHttpRequest(httpPost, (Class) null);
                // A failed reply leaves userInfo offline, so the next grid click starts another
                // attempt.
                if (message.isSuccess()) {
                    userInfo.setOffline(false);
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e);
            }
        }
    }
}
