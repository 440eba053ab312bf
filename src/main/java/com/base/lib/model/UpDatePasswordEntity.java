/*
 * Declares no fields or methods, so an instance holds no data.
 */
package com.base.lib.model;

public class UpDatePasswordEntity {
}
