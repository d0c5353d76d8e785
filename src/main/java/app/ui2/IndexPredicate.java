/*
 * Declares a single yes-or-no test on an int index.
 */
package app.ui2;

public interface IndexPredicate{
    boolean accept(int index);
}
