/*
 * Shows the XMPP roster's groups as a plain list built entirely in code. onCreateView creates a
 * bare ListView and starts a UsersTask, which reads the groups through ContacterManager off the
 * main thread. In onPostExecute it stores them in mRosterGroups and hands them to a UsersAdapter,
 * which renders one TextView per group name. The task and the adapter both write to the fragment's
 * fields, so they share allUsersLV, usersAdapter and mRosterGroups.
 */
package com.alterel.bussiness.systemservice.im.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.bussiness.systemservice.im.manager.ContacterManager;
import com.alterel.bussiness.systemservice.im.manager.ContacterManager.MRosterGroup;
import com.alterel.bussiness.systemservice.im.manager.XmppConnectionManager;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class AllUsersFragment extends Fragment{

	public static final String ALL_USERS = "allUsers";
	
	private UsersAdapter usersAdapter;
	private ListView allUsersLV;
	
	private List<MRosterGroup> mRosterGroups;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		allUsersLV = new ListView(getActivity());
		
		// A new task runs each time the view is created. The cast means the host activity must be
		// a BaseActivity, or a ClassCastException is thrown here.
		UsersTask usersTask = new UsersTask((BaseActivity)getActivity());
		usersTask.execute();
		return allUsersLV;
	}
	
	class UsersTask extends AsyncTask<Object, Void, Object> {
		
		private BaseActivity activity;
		
		public UsersTask(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// This runs on a worker thread, so the roster read through the shared connection stays
			// off the UI thread.
			return ContacterManager.getGroups(XmppConnectionManager
					.getInstance().getConnection().getRoster());
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			mRosterGroups = (List<MRosterGroup>)result;
			// A freshly created ListView has no adapter, so after the view is rebuilt the second
			// test forces a new adapter to be bound. Otherwise the existing adapter is only
			// notified.
			if(usersAdapter == null || allUsersLV.getAdapter() != usersAdapter) {
				usersAdapter = new UsersAdapter(activity, mRosterGroups);
				allUsersLV.setAdapter(usersAdapter);
			} else usersAdapter.notifyDataSetChanged();
		}
	}
	
	class UsersAdapter extends ListAdapter {

		public UsersAdapter(BaseActivity activity, List list) {
			super(activity, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UsersHolder holder;
			// Without a recycled row, one is built as a LinearLayout holding one TextView, and its
			// holder is kept in the view's tag. Recycled rows get their holder back from that tag
			// instead of being rebuilt.
			if(convertView == null) {
				convertView = new LinearLayout(getActivity());
				TextView textView = new TextView(getActivity());
				((LinearLayout)convertView).addView(textView);
				holder = new UsersHolder();
				holder.textView = textView;
				convertView.setTag(holder);
			} else {
				holder = (UsersHolder)convertView.getTag();
			}
			// Every element of the adapter's list is cast to MRosterGroup, so the list must hold
			// only groups.
			MRosterGroup group = (MRosterGroup)getList().get(position);
			holder.textView.setText(group.getName());
			return convertView;
		}
		
		class UsersHolder {
			private TextView textView;
		}
		
	}
	
}
