/*
 * One sound index in an answer, flagged once it has been replaced.
 */
package com.melvetia.sound.memory.content;

public class SoundObject {
  public int index = 0;
  public boolean changed = false;
  
  public SoundObject(int index) {
    this.index = index;
  }
}
