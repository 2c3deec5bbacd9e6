package com.miveto.fruitpopstar.device;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the GL device, which the host here does not have: every GL10 and GL11 call
 * answers with a default (0, false, "" for strings) and nothing is drawn.
 */
public final class GLDevice {
	private GLDevice() {
	}

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GLDevice.class.getClassLoader(), new Class<?>[] {GL11.class},
				(proxy, method, args) -> {
					Class<?> type = method.getReturnType();
					if (type == String.class) return "";
					if (type == boolean.class) return false;
					if (type == int.class) return 0;
					if (type == float.class) return 0f;
					return null;
				});
	}
}
