// Stand-in for ML Kit's recognized text (its model runs only on Android's native ABIs): tesseract's output in blank-line separated blocks of lines.
package com.google.mlkit.vision.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Blocks and lines carry only text, with no bounding boxes, corner points or elements as ML Kit's
 * have.
 */
public class Text {
  private final List<TextBlock> textBlocks = new ArrayList<>();
  private final String text;

  Text(String output) {
    List<String> blocks = new ArrayList<>();
    for (String block : output.replace("\f", "").split("\\n\\s*\\n")) {
      if (!block.trim().isEmpty()) {
        blocks.add(block.trim());
        textBlocks.add(new TextBlock(block.trim()));
      }
    }
    text = String.join("\n", blocks);
  }

  public String getText() {
    return text;
  }

  public List<TextBlock> getTextBlocks() {
    return textBlocks;
  }

  public static class TextBlock {
    private final String text;
    private final List<Line> lines = new ArrayList<>();

    TextBlock(String text) {
      this.text = text;
      for (String line : text.split("\\n")) {
        if (!line.trim().isEmpty()) {
          lines.add(new Line(line.trim()));
        }
      }
    }

    public String getText() {
      return text;
    }

    public List<Line> getLines() {
      return lines;
    }
  }

  public static class Line {
    private final String text;

    Line(String text) {
      this.text = text;
    }

    public String getText() {
      return text;
    }
  }
}
