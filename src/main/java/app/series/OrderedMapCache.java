/*
 * A LinkedHashMap subclass that adds nothing; entries iterate in insertion order.
 */
package app.series;

import java.util.LinkedHashMap;

public final class OrderedMapCache extends LinkedHashMap {
}
