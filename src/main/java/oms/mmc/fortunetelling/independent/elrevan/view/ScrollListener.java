/*
 * Empty interface; HidingScrollView stores an instance passed to setOnScrollListener.
 */
package oms.mmc.fortunetelling.independent.elrevan.view;

public abstract interface ScrollListener
{
}
