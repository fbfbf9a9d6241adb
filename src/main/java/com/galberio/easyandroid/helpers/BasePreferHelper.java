/*
 * Empty base class with no members.
 */
package com.galberio.easyandroid.helpers;

public class BasePreferHelper {
}
