/*
 * Empty class with no fields or methods; StateHolder creates one.
 */
package oms.GameEngine;

public class StateBlock
{
}
