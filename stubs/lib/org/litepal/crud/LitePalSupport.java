/*
 * Replacement for LitePal's org.litepal.crud.LitePalSupport (no registry serves LitePal here).
 * The app only uses it as LabelModel's base class and saves nothing through it, so it has no members.
 */
package org.litepal.crud;

public class LitePalSupport {
}
