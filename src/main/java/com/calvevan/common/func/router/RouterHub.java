/*
 * Declares an empty interface with no members or constants.
 */
package com.calvevan.common.func.router;

public interface RouterHub {

}
