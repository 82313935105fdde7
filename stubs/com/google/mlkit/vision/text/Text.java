/* Stand-in for ML Kit's recognised text (com.google.mlkit:text-recognition, not served by the registry): blocks of lines of elements. */
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import java.util.Collections;
import java.util.List;

public class Text {
    private final List<TextBlock> blocks;

    public Text(List<TextBlock> blocks) {
        this.blocks = blocks;
    }

    /**
     * Only the blocks are kept; ML Kit's Text also returns the whole recognised string from
     * getText, which this stub lacks.
     */
    public List<TextBlock> getTextBlocks() {
        return blocks;
    }

    public static class Element {
        private final String text;
        private final Rect box;

        public Element(String text, Rect box) {
            this.text = text;
            this.box = box;
        }

        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return box;
        }
    }

    public static class Line extends Element {
        private final List<Element> elements;

        public Line(String text, Rect box, List<Element> elements) {
            super(text, box);
            this.elements = elements;
        }

        public List<Element> getElements() {
            return elements;
        }
    }

    public static class TextBlock extends Element {
        private final List<Line> lines;
        private final String language;

        public TextBlock(String text, Rect box, List<Line> lines, String language) {
            super(text, box);
            this.lines = lines;
            this.language = language;
        }

        public List<Line> getLines() {
            return lines;
        }

        public String getRecognizedLanguage() {
            return language;
        }
    }

    static Text empty() {
        return new Text(Collections.emptyList());
    }
}
