/*
 * Makes one answer choice from a round's sound indices. The right answer keeps the given array. A
 * wrong one copies it into SoundObjects and replaces a number of distinct positions, fewer in
 * later rounds, each with a different sound from 1 to 7.
 */
package com.melvetia.sound.memory.content;

import com.melvetia.sound.memory.LogUtils;
import com.melvetia.sound.memory.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VariantAnswer {
   public int[] arraySounds = null;
   public boolean rightAnswer;
   public List<SoundObject> soundObjects = new ArrayList<SoundObject>();
   public Random random = new Random();
  
  public VariantAnswer(int[] arraySounds, int numberRound, boolean rightAnswer) {
   
    if (!rightAnswer) {
      float currentPercentBroken = (float)(arraySounds.length) * (float)(numberRound - 1) / 10f;
      
      // With 5 sounds in round 3, 5 * 2 / 10 = 1.0, so 5 - 1 = 4 positions change. In round 1 all
      // 5 change. In round 10, 5 * 9 / 10 = 4.5 floors to 4, leaving 1.
      int countBrokenSound = (int) (arraySounds.length - Math.floor(currentPercentBroken));
      
      // At least one position always differs, so a wrong answer never matches the original. For
      // example, with 10 sounds in round 11 the count would otherwise be 0.
      if (countBrokenSound < 1) {
        countBrokenSound = 1;
      }
      
      for (int i = 0; i < arraySounds.length; i++) {
        soundObjects.add(new SoundObject(arraySounds[i]));
      }
      
      // Only unchanged positions are taken. numberRound below 1 would make countBrokenSound exceed
      // the array length, and the inner loop would then never end.
      while (countBrokenSound > 0) {
        boolean done = false;
        while (!done) {
          //get new position for index
          int newPos = random.nextInt(soundObjects.size());
          SoundObject soundObject = soundObjects.get(newPos);
          if (!soundObject.changed) {
            boolean bContinue = true;
            //set random sound(different than current)
            while(bContinue) {
              // nextInt(7) + 1 yields 1 to 7, and the draw repeats until it differs from the
              // current index.
              int tmpSound = random.nextInt(7);
              tmpSound ++;
              if (tmpSound != soundObject.index) {
                bContinue = false;
                soundObject.index = tmpSound;
              }
            }
            
            soundObject.changed = true;
            
            done = true;
          }
          
        }
       
        countBrokenSound--;
      }
      
      /* set arraySounds */
      this.arraySounds = new int[soundObjects.size()];
      for (int i = 0; i < soundObjects.size(); i++) {
        this.arraySounds[i] = soundObjects.get(i).index;
      }
      
      LogUtils.logD("arraySounds = " + Utils.arraysToString(this.arraySounds));
    } else {
      // The same array reference is stored, not a copy.
      this.arraySounds = arraySounds;
      this.rightAnswer = true;
      LogUtils.logD("arraySounds = " + Utils.arraysToString(this.arraySounds));
    }
  }
}
