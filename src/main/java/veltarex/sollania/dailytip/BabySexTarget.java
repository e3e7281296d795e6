/*
 * Which baby sex a DailyTip applies to, stored in its babySex column.
 */
package veltarex.sollania.dailytip;

public enum BabySexTarget {
	MALE,
	FEMALE,
	ALL;
}
