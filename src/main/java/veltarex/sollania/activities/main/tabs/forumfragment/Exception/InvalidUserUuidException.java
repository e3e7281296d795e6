/*
 * Checked exception type with no fields or constructors of its own.
 */
package veltarex.sollania.activities.main.tabs.forumfragment.Exception;

public class InvalidUserUuidException extends Exception {
}
