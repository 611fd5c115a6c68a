/*
 * Turns a roster into a list of named groups, each holding the member JIDs as strings, for the
 * contact screen. A null roster gives an empty list. Members with no group are gathered at the end
 * under UNFILED, and that group is added only when there is at least one such member.
 */
package com.alterel.bussiness.systemservice.im.manager;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人：把花名册(Roster)的分组与成员整理成界面用的分组列表；未分组的成员归入“未分组”。
 */
public class ContacterManager {

	public static final String UNFILED = "未分组";

	public static List<MRosterGroup> getGroups(Roster roster) {
		List<MRosterGroup> groups = new ArrayList<MRosterGroup>();
		if (roster == null) {
			return groups;
		}
		// Groups keep the order the roster returns. A member in two groups is listed in both.
		for (RosterGroup group : roster.getGroups()) {
			List<String> users = new ArrayList<String>();
			for (RosterEntry entry : group.getEntries()) {
				users.add(entry.getUser());
			}
			groups.add(new MRosterGroup(group.getName(), users));
		}
		List<String> unfiled = new ArrayList<String>();
		for (RosterEntry entry : roster.getUnfiledEntries()) {
			unfiled.add(entry.getUser());
		}
		// Skipping an empty unfiled group means a roster whose members all have groups yields no
		// UNFILED entry.
		if (!unfiled.isEmpty()) {
			groups.add(new MRosterGroup(UNFILED, unfiled));
		}
		return groups;
	}

	/** 一个联系人分组：组名与成员 JID。 */
	public static class MRosterGroup implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private List<String> users;

		public MRosterGroup(String name, List<String> users) {
			this.name = name;
			// The list is kept as passed, not copied, so changes the caller makes to it show
			// through getUsers and getCount.
			this.users = users;
		}

		public String getName() {
			return name;
		}

		public List<String> getUsers() {
			return users;
		}

		public int getCount() {
			return users.size();
		}
	}
}
