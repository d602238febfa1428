/*
 * Declares an empty abstract type with no members.
 */
package com.socdm.adgeneration;

public abstract class BaseAd {
}
