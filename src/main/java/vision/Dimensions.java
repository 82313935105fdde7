/*
 * Immutable width, height and depth triple that can only be created through the nested Builder,
 * because the constructor is private.
 */
package vision;

public class Dimensions {
    public final int width;
    public final int height;
    public final int depth;

    private Dimensions(int width, int height, int depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    public int getHeight() {
        return this.height;
    }

    public int getDepth() {
        return this.depth;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * Mutable setter chain in which any dimension never set stays 0 and no value is range-checked,
     * so negatives pass through.
     */
    public static class Builder {
        public int width;
        public int height;
        public int depth;

        public Builder() {
        }

        public Dimensions.Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Dimensions.Builder setDepth(int depth) {
            this.depth = depth;
            return this;
        }

        public Dimensions.Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Copies the current fields, so later setter calls do not change a Dimensions already
         * built.
         */
        public Dimensions build() {
            return new Dimensions(this.width, this.height, this.depth);
        }
    }
}
