/*
 * Declares an empty class with no fields or methods.
 */
package veltarex.sollania.activities.event.advertisement;

public class AdProviderCementary {
}
