/*
 * Stores setting values by numeric id, with a bit mask marking which ids have been set. set
 * ignores ids of 10 or more. Each getter returns the stored value when its bit is present and
 * otherwise a fallback: -1, the caller's default, or 65535. merge copies only the entries set in
 * the other instance and overwrites ours, while clear resets both the mask and the values.
 */
package com.dalvobex.squares.stream;

import java.util.Arrays;

/**
 * Up to ten numbered setting values, with one bit per id recording which of
 * them have been set.
 */
public final class Settings {
  private static final int SETTINGS_HEADER_TABLE_SIZE = 1;
  private static final int SETTINGS_MAX_CONCURRENT_STREAMS = 4;
  private static final int SETTINGS_MAX_FRAME_SIZE = 5;
  private static final int SETTINGS_INITIAL_WINDOW_SIZE = 7;

  private int set;
  final private int[] values = new int[10];

  int valueAt(int index) {
    return values[index];
  }

  Settings set(int id, int value) {
    // Ids of 10 or more return unchanged, so neither the mask nor the values record them.
    if (id >= values.length) {
      // discard ids beyond the table
      return this;
    }

    // Example: id 4 gives bit 16; the value is then stored at index 4.
    final int bit = 1 << id;
    set |= bit;
    values[id] = value;
    return this;
  }

  void clear() {
    set = 0;
    Arrays.fill(values, 0);
  }

  void merge(Settings other) {
    // The loop bound 10 matches the length of values, so every storable id is checked.
    for (int i = 0; i < 10; i++) {
      if (!other.isSet(i)) continue;
      set(i, other.valueAt(i));
    }
  }

  int getHeaderTableSize() {
    return ((set & (1 << SETTINGS_HEADER_TABLE_SIZE)) != 0)
        ? values[SETTINGS_HEADER_TABLE_SIZE]
        : -1;
  }

  int getMaxConcurrentStreams(int defaultValue) {
    return ((set & (1 << SETTINGS_MAX_CONCURRENT_STREAMS)) != 0)
        ? values[SETTINGS_MAX_CONCURRENT_STREAMS]
        : defaultValue;
  }

  /**
   * Falls back to 65535 when the id is unset, even if a 0 was never explicitly stored.
   */
  int getInitialWindowSize() {
    return ((set & (1 << SETTINGS_INITIAL_WINDOW_SIZE)) != 0)
        ? values[SETTINGS_INITIAL_WINDOW_SIZE]
        : 65535;
  }

  int getMaxFrameSize(int defaultValue) {
    return ((set & (1 << SETTINGS_MAX_FRAME_SIZE)) != 0)
        ? values[SETTINGS_MAX_FRAME_SIZE]
        : defaultValue;
  }

  int size() {
    // Counts ids set, not values stored: with ids 1 and 7 set, the mask is 0b10000010 and size
    // returns 2.
    return Integer.bitCount(set);
  }

  boolean isSet(int id) {
    final int bit = 1 << id;
    return (set & bit) != 0;
  }
}
