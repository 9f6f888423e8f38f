/*
 * Holds one stored round: its level and round numbers, the field text, and a state of STATE_NEW or
 * STATE_DONE. The id used by DataSource comes from DataObject.
 */
package com.melvetia.sound.memory.content;

public class RoundObject extends DataObject{

  private int levelNum;
  private int roundNum;
  private String field;
  private int state = STATE_NEW;
  /**
   * Not among the values DataSource writes or reads, so it is not kept between loads from the
   * database.
   */
  public int countCompletedInLevel = 0;
  
  public final static int STATE_NEW = 0;
  public final static int STATE_DONE= 1;

  public RoundObject() {
  }


  public int getLevelNum() {
    return levelNum;
  }

  public void setLevelNum(int levelNum) {
    this.levelNum = levelNum;
  }

  public int getRoundNum() {
    return roundNum;
  }

  public void setRoundNum(int roundNum) {
    this.roundNum = roundNum;
  }

  public String getField() {
    return field;
  }

  public void setField(String field) {
    this.field = field;
  }

  public void setState(int state) {
    this.state = state;
  }

  public int getState() {
    return this.state;
  }

  public boolean isCompleted() {
    return this.state == STATE_DONE;
  }
}
