package com.zalrelio.encoders;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes an image as GIF to an output stream, through the GIF writer of ImageIO, which builds
 * the palette itself. The stream is not closed; the caller closes it.
 */
public class GifEncoder {

	private Image img;
	private OutputStream out;

	/**
	 * @param img image to encode
	 * @param out stream to write the GIF to
	 */
	public GifEncoder(Image img, OutputStream out) {
		this.img = img;
		this.out = out;
	}

	/**
	 * Encodes the image and writes it to the stream
	 * @throws IOException if the image cannot be written as GIF
	 */
	public void encode() throws IOException {
		BufferedImage bi;
		// A BufferedImage that is already TYPE_INT_RGB is written as it is. Any other image is
		// drawn onto a new RGB copy, so its alpha is dropped.
		if (img instanceof BufferedImage && ((BufferedImage) img).getType() == BufferedImage.TYPE_INT_RGB) {
			bi = (BufferedImage) img;
		} else {
			// getWidth(null) is -1 while the size of the image is still unknown, and the
			// BufferedImage constructor rejects that size.
			bi = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
			Graphics g = bi.getGraphics();
			g.drawImage(img, 0, 0, null);
			g.dispose();
		}
		// ImageIO.write returns false, and throws nothing, when no writer takes the image.
		if (!ImageIO.write(bi, "gif", out)) {
			throw new IOException("No GIF writer");
		}
	}
}
