/*
 * Carries one sync record from the server, through the activity, to the update service. The
 * service runs sqlDel and then daSql against the local database and stores keyId in the
 * SYNC_RECORD row for orgid. The class has only plain getters and setters, with no checks.
 */
package com.alterel.bussiness_offline.update;

import com.alterel.framework.entity.DataItem;

/**
 * 离线同步数据实体
 */
public class CxSyncData implements DataItem {
	private static final long serialVersionUID = 1L;
	/**
	 * Column names of SYNC_RECORD, used as ContentValues keys when the stored key id for an org is
	 * inserted or updated.
	 */
	public static final String COLUMN_KEY_ID = "KEY_ID";
	public static final String COLUMN_ORGID = "ORGID";

	private Integer keyId;
	private Integer orgid;
	private String tableName;
	private Integer recordId;
	private Integer delAdd;
	private String daSql;
	private String sqlDel;
	
	public CxSyncData() {
		super();
	}

	public CxSyncData(Integer keyId) {
		super();
		this.keyId = keyId;
	}
	
	public Integer getKeyId() {
		return keyId;
	}

	public void setKeyId(Integer keyId) {
		this.keyId = keyId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Integer getRecordId() {
		return recordId;
	}

	public void setRecordId(Integer recordId) {
		this.recordId = recordId;
	}

	public Integer getDelAdd() {
		return delAdd;
	}

	public void setDelAdd(Integer delAdd) {
		this.delAdd = delAdd;
	}

	public String getDaSql() {
		return daSql;
	}

	public void setDaSql(String daSql) {
		this.daSql = daSql;
	}

	public String getSqlDel() {
		return sqlDel;
	}

	public void setSqlDel(String sqlDel) {
		this.sqlDel = sqlDel;
	}
	
}
