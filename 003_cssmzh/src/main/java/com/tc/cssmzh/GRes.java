/*
 * Loads game assets from the app's internal files, each kind from a fixed subfolder: sound,
 * texture, texture/pack, and font. Textures, atlases and fonts are loaded flipped vertically to
 * suit a y-down camera. Sounds come in two kinds: short effects held in memory and streamed music.
 * It also copies byte arrays and exposes one shared AssetManager.
 */
package com.tc.cssmzh;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class GRes {

	private static final String FILE_PATH_SOUND = "sound/";
	private static final String FILE_PATH_TEXTURE = "texture/";
	private static final String FILE_PATH_TEXTURE_ATLAS = FILE_PATH_TEXTURE + "pack/";
	private static final String FILE_PATH_FONT = "font/";

	public static InputStream openInputStream(String filePath) {
		final FileHandle f = openFileHandle(filePath);
		// read() opens a new stream that the caller must close.
		return f != null ? f.read() : null;
	}

	public static OutputStream openOutputStream(String filePath) {
		final FileHandle f = openFileHandle(filePath);
		// write(true) opens the file in append mode.
		return f != null ? f.write(true) : null;
	}

	public static FileHandle openFileHandle(final String filePath) {
		return Gdx.files.internal(filePath);
	}

	/**
	 * Returns a copy of oData, read through a stream, or null when oData is empty. When the buffer
	 * fills, one extra byte is probed and the buffer doubles only if more data follows. With an
	 * array source of length 5, five bytes fill it, the probe returns -1, and the next read ends
	 * the loop.
	 */
	public static byte[] parseBytes(byte[] oData) {
		byte[] buffer = null;
		if (oData.length != 0) {
			buffer = new byte[oData.length];
			int bytesread = 0;
			final InputStream input = new ByteArrayInputStream(oData);

			try {
				while (true) {
					final int readCount = input.read(buffer, bytesread, buffer.length - bytesread);
					if (readCount == -1) {
						break;
					}

					bytesread += readCount;
					if (bytesread == buffer.length) {
						final int b = input.read();
						if (b != -1) {
							final byte[] newBuffer = new byte[buffer.length * 2];
							System.arraycopy(buffer, 0, newBuffer, 0, bytesread);
							buffer = newBuffer;
							buffer[bytesread++] = (byte) b;
						}
					}
				}
			} catch (final IOException ioe) {
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (final IOException ioe) {
					}
				}
			}
			// The result is trimmed to exactly the number of bytes read.
			if (bytesread < buffer.length) {
				final byte[] newBuffer = new byte[bytesread];
				System.arraycopy(buffer, 0, newBuffer, 0, bytesread);
				buffer = newBuffer;
			}
		}
		return buffer;
	}

	public static Texture decodeByteArrayToTexture(String imagePath, int imageIndex, byte[] imageData) {
		// Pixmap decodes the encoded image bytes; it is disposed once the Texture is made, because
		// the Texture keeps its own copy on the GPU.
		Pixmap pixmap = new Pixmap(imageData, 0, imageData.length);
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		return texture;
	}

	public static TextureRegion loadTextureRegion(String pngName) {
		TextureRegion textureRegion = new TextureRegion(new Texture(openFileHandle(FILE_PATH_TEXTURE + pngName)));
		// The vertical flip makes the image draw upright under the y-down camera.
		textureRegion.flip(false, true);
		return textureRegion;
	}

	public static Texture loadTexture(String pngName) {
		// Unlike the other loaders, no folder prefix is added here.
		return new Texture(openFileHandle(pngName));
	}

	public static Texture loadTexture(FileHandle handle) {
		return new Texture(handle);
	}

	public static TextureAtlas loadTextureAtlas(String atlasName) {
		// The second argument flips the atlas regions vertically.
		return new TextureAtlas(openFileHandle(FILE_PATH_TEXTURE_ATLAS + atlasName), true);
	}

	public static BitmapFont loadFont(String fontName) {
		return new BitmapFont(openFileHandle(FILE_PATH_FONT + fontName), true);
	}

	public static BitmapFont loadDefaultFont() {
		// Built-in font, also flipped for y-down drawing.
		return new BitmapFont(true);
	}

	public static Sound loadSoundEffect(String soundName) {
		// Sound is decoded fully into memory, which suits short effects.
		return Gdx.audio.newSound(openFileHandle(FILE_PATH_SOUND + soundName));
	}

	public static Music loadSBGMusic(String soundName) {
		// Music is streamed from the file, which suits long background tracks.
		return Gdx.audio.newMusic(openFileHandle(FILE_PATH_SOUND + soundName));
	}

	/**
	 * One AssetManager created at class load and shared by every caller.
	 */
	private static AssetManager assetManager = new AssetManager();

	public static AssetManager getAssetManager() {
		return assetManager;
	}
}
