/*
 * Empty Serializable class declaring no fields or methods of its own.
 */
package com.base.lib.model;

import java.io.Serializable;

public class AppVersionEntity implements Serializable {
}
