package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageLoader
{
	public Image image;
	// The frames are square and stand side by side in the image
	public int frameCount;

	public static final ImageLoader load(final String path)
	{
		final ImageLoader loader = new ImageLoader();
		try
		{
			loader.image = Image.createImage(path);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			return null;
		}
		loader.frameCount = loader.image.getWidth() / loader.image.getHeight();
		return loader;
	}
}
