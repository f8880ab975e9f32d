/*
 * Both derivation methods ignore their input and always return 0, whatever bytes they get.
 */
package oms.GameEngine;

/**
 * Key derivation for ResourceBitmapLoader's encoded images. The game's images are plain resources
 * loaded with BitmapFactory, so no keys are derived here.
 */
public class BaseLoader
{
    protected static short deriveMix(byte[] input)
    {
        return 0;
    }

    protected static int deriveTrailerLength(byte[] input)
    {
        return 0;
    }
}
