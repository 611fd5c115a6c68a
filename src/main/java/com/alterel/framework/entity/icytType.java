/*
 * Empty class with no fields or methods, holding no state.
 */
package com.alterel.framework.entity;

public class icytType {
}
