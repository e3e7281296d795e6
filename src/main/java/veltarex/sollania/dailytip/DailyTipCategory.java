/*
 * Topic a DailyTip belongs to, stored in its tipCategory column.
 */
package veltarex.sollania.dailytip;

public enum DailyTipCategory {
	SLEEP,
	HYGIENE,
	BREASTFEEDING,
	LIFESTYLE,
	PARENTING,
	DIAPERS,
	HEALTH;
}
