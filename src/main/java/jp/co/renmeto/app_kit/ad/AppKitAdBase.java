/*
 * Empty abstract class with no fields or methods, usable only through subclasses.
 */
package jp.co.renmeto.app_kit.ad;

public abstract class AppKitAdBase {
}
