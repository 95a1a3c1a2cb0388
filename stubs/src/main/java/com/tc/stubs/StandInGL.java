package com.tc.stubs;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's renderer: a GL20 (and the GL10 that the renderer callbacks take) that draws nothing. It answers the shader and
 * program status queries as a driver would (compiled, linked) and hands out object handles, so that
 * libGDX's SpriteBatch, textures and fonts can be built; every other call returns 0, false, "" or null.
 */
public final class StandInGL {
	public static final GL20 GL20 = create(GL20.class);
	public static final GL10 GL10 = create(GL10.class);

	private StandInGL() {
	}

	private static <T> T create(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "glGetShaderiv":
			case "glGetProgramiv":
				int query = (Integer) args[1];
				boolean ok = query == com.badlogic.gdx.graphics.GL20.GL_COMPILE_STATUS
						|| query == com.badlogic.gdx.graphics.GL20.GL_LINK_STATUS;
				((IntBuffer) args[2]).put(0, ok ? 1 : 0);
				return null;
			case "glCreateShader":
			case "glCreateProgram":
			case "glGenTexture":
			case "glGenBuffer":
				return 1;
			}
			Class<?> r = method.getReturnType();
			return r == int.class ? (Object) 0 : r == boolean.class ? (Object) false : r == String.class ? "" : null;
		}));
	}
}
