/*
 * An empty class with no fields or methods, so its instances carry no state.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.entity;

public class Device {

}
