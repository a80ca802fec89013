// Stand-in for the game: its window, a real hidden GLFW window with no graphics context. GLFW errors go to standard error.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

public final class Window {
    private final long window;

    public Window() {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start; is there a display?");
        }
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        window = GLFW.glfwCreateWindow(854, 480, "attributesui", 0L, 0L);
        if (window == 0L) {
            throw new IllegalStateException("GLFW could not create the window");
        }
    }

    public long getWindow() {
        return window;
    }
}
