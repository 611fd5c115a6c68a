/*
 * Declares an empty public class with no fields or methods.
 */
package com.alterel.bussiness_offline.db.versions;

public class Version_2 {
}
