/*
 * Four launch conditions, each a missing weight or missing recent app use.
 */
package veltarex.sollania.notifications;

public enum ConditionForLaunching {
  NO_INITIAL_WEIGHT, NO_RECENT_WEIGHT, NO_APP_USAGE_TODAY, NO_APP_USAGE_SINCE_MANY_DAYS
}
