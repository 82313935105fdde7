/*
 * Processor contract: untyped input, plus start, stop, close and active toggling.
 */
package app.vision;

public interface FrameProcessor {
  void process(Object input);

  void stop();

  void start();

  void close();

  boolean isRunning();

  void setActive(boolean activate);
}
