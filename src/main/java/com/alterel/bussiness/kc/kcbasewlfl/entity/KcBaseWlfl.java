/*
 * Holds one material category as a node in a tree linked by parent ids. flParentId points to
 * another entry's flId, with 0 at the top level, and levelid gives the node's depth. The fields
 * are plain getters and setters, and the select screen sets type itself.
 */
package com.alterel.bussiness.kc.kcbasewlfl.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class KcBaseWlfl implements DataItem {
	/**
	 * flId is the value that other entries reference through flParentId.
	 */
	@Id
	private Integer flId;
	private Integer orgid;
	private Integer flParentId;
	private String flCode;
	private String flName;
	/**
	 * Depth in the tree; when going back, the select screen treats 1 as the top level.
	 */
	private Integer levelid;
	private String sortcode;
	private String gysflAllName;
	// 设置父级字段
	private String type;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	//获取
	public Integer getFlId(){
		return flId;
	}
	//设置
	public void setFlId(Integer flId){
		this.flId = flId;
	}

	//获取
	public Integer getOrgid(){
		return orgid;
	}
	//设置
	public void setOrgid(Integer orgid){
		this.orgid = orgid;
	}

	//获取
	public Integer getFlParentId(){
		return flParentId;
	}
	//设置
	public void setFlParentId(Integer flParentId){
		this.flParentId = flParentId;
	}

	//获取
	public String getFlCode(){
		return flCode;
	}
	//设置
	public void setFlCode(String flCode){
		this.flCode = flCode;
	}

	//获取
	public String getFlName(){
		return flName;
	}
	//设置
	public void setFlName(String flName){
		this.flName = flName;
	}

	//获取
	public Integer getLevelid(){
		return levelid;
	}
	//设置
	public void setLevelid(Integer levelid){
		this.levelid = levelid;
	}

	//获取
	public String getSortcode(){
		return sortcode;
	}
	//设置
	public void setSortcode(String sortcode){
		this.sortcode = sortcode;
	}

	//获取
	public String getGysflAllName(){
		return gysflAllName;
	}
	//设置
	public void setGysflAllName(String gysflAllName){
		this.gysflAllName = gysflAllName;
	}

	
	
}
