/*
 * Base type for stored records, carrying just the row id that the data source sets and reads.
 */
package com.melvetia.sound.memory.content;

/**
 * A stored row. An id of 0 means the object was never stored.
 */
public class DataObject {

  private long id;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }
}
