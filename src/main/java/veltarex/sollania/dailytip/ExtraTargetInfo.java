/*
 * Extra targeting qualifier for tips; NONE is its only value.
 */
package veltarex.sollania.dailytip;

public enum ExtraTargetInfo {
    NONE
}
