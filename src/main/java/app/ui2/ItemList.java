/*
 * Raw-typed ArrayList subclass that adds no behavior of its own.
 */
package app.ui2;

import java.util.ArrayList;

public final class ItemList extends ArrayList
{
}
