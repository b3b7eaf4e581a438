/*
 * Result launcher whose input is Unit and whose result is a Boolean.
 */
package oms.mmc.actresult.launcher;

import kotlin.Unit;

public final class BooleanLauncher extends ResultLauncher<Unit, Boolean> {

}
