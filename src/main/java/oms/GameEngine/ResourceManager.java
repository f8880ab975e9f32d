/*
 * Writes draw attributes into the SceneManager's sprite slots by handle. A handle of -1 from a
 * failed drawSprite throws ArrayIndexOutOfBoundsException.
 */
package oms.GameEngine;

/**
 * Per-sprite draw attributes set by handle after drawSprite, for the frame being filled.
 */
public class ResourceManager
{
	private SceneManager        scene;

	public ResourceManager(SceneManager scene)
	{
		this.scene = scene;
	}

	/**
	 * 0 is transparent, 255 (the default) opaque.
	 */
	public void setAlpha(int handle, short alpha)
	{
		scene.sprites[handle].alpha = alpha;
	}
}
