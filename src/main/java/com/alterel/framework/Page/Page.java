/*
 * Empty interface with no members; PageActivity implements it as a type tag.
 */
package com.alterel.framework.Page;

public interface Page {
}
