// Stand-in for the app's own camera module (missing, and a device): a picture's width to height, shown as "x:y".
package com.prirator.britevik.takephoto.camera;

public final class AspectRatio {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && ((AspectRatio) o).x * y == x * ((AspectRatio) o).y;
    }

    @Override
    public int hashCode() {
        return Float.hashCode((float) x / y);
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }
}
