/*
 * Creates one StateBlock and keeps it in a private field with no accessor.
 */
package oms.GameEngine;

public class StateHolder
{ 
    private StateBlock           state;

    public StateHolder()
	{ 
		state = new StateBlock();
	} 
}
