/*
 * Holds totals for one packaging unit: num is the count in that unit, and map sums the quantities
 * per smaller unit, keyed by unit name.
 */
package com.alterel.bussiness.cx.print;

import java.util.HashMap;
import java.util.Map;

/**
 * 按封装单位合计：num为封装数量合计，map为各细单位的数量合计
 */
public class UnitCount {
	private int num;
	/**
	 * Starts empty, so callers can add entries at once; setMap replaces the whole map rather than
	 * merging.
	 */
	private Map<String, Integer> map = new HashMap<String, Integer>();

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public Map<String, Integer> getMap() {
		return map;
	}

	public void setMap(Map<String, Integer> map) {
		this.map = map;
	}
}
