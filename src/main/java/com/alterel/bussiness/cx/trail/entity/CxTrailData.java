/*
 * Holds one trail record as plain fields with getters and setters: the store id, outbound,
 * accounting and delivery document numbers, address, restaurant name, loading and trail dates as
 * strings, coordinates, event and source type codes, source id, car id and a free text
 * description. It extends BaseObject and implements DataItem but adds no behaviour of its own.
 * There is no validation, so any field may hold any value the caller sets.
 */
package com.alterel.bussiness.cx.trail.entity;

import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class CxTrailData extends BaseObject implements DataItem{

	
		/**
		 * Integer fields start as null when unset, so callers that unbox them must check for null
		 * first.
		 */
		private Integer trailId;
		private Integer orgid;		//店ID
		private String dcNum;		//出库单号
		private String hsNum;		//核算编号
		private String psNum;		//配送单号
		private String address;		//地址
		private String trailName;
		private String khName;		//餐厅名称
		/**
		 * Both dates are stored as plain strings, and this class neither parses them nor checks
		 * their format.
		 */
		private String psDate;		//装车日期
		private String trailDate;
		/**
		 * The coordinates are primitive doubles, so an unset position reads as 0.0 rather than
		 * null and cannot be told apart from a real zero.
		 */
		private double longitude;	// 经度
		private double latitude;	// 纬度
		/**
		 * trailKine holds the event type code; its allowed values are not defined in this class.
		 */
		private Integer trailKine;	// 事件类型
		private Integer sourceKind;	// 来源类型
		private Integer sourceId;	// 来源ID

		private Integer carId;		// 车辆ID
		/**
		 * txt is stored and returned as given, with no length or format check.
		 */
		private String txt;			// 直接描述
		public Integer getTrailId() {
			return trailId;
		}
		public void setTrailId(Integer trailId) {
			this.trailId = trailId;
		}
		public Integer getOrgid() {
			return orgid;
		}
		public void setOrgid(Integer orgid) {
			this.orgid = orgid;
		}
		public String getTrailName() {
			return trailName;
		}
		public void setTrailName(String trailName) {
			this.trailName = trailName;
		}
	 
		public String getTrailDate() {
			return trailDate;
		}
		public void setTrailDate(String trailDate) {
			this.trailDate = trailDate;
		}
		public double getLongitude() {
			return longitude;
		}
		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}
		public double getLatitude() {
			return latitude;
		}
		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public Integer getTrailKine() {
			return trailKine;
		}
		public void setTrailKine(Integer trailKine) {
			this.trailKine = trailKine;
		}
		public Integer getSourceKind() {
			return sourceKind;
		}
		public void setSourceKind(Integer sourceKind) {
			this.sourceKind = sourceKind;
		}
		public Integer getSourceId() {
			return sourceId;
		}
		public void setSourceId(Integer sourceId) {
			this.sourceId = sourceId;
		}
		public Integer getCarId() {
			return carId;
		}
		public void setCarId(Integer carId) {
			this.carId = carId;
		}
		public String getTxt() {
			return txt;
		}
		public void setTxt(String txt) {
			this.txt = txt;
		}
		public String getKhName() {
			return khName;
		}
		public void setKhName(String khName) {
			this.khName = khName;
		}
		public String getPsNum() {
			return psNum;
		}
		public void setPsNum(String psNum) {
			this.psNum = psNum;
		}
		public String getHsNum() {
			return hsNum;
		}
		public void setHsNum(String hsNum) {
			this.hsNum = hsNum;
		}
		public String getDcNum() {
			return dcNum;
		}
		public void setDcNum(String dcNum) {
			this.dcNum = dcNum;
		}
		public String getPsDate() {
			return psDate;
		}
		public void setPsDate(String psDate) {
			this.psDate = psDate;
		}
}
