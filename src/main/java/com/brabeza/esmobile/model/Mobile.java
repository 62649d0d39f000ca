/*
 * A Device subtype with no added members.
 */
package com.brabeza.esmobile.model;

public interface Mobile extends Device {
}
