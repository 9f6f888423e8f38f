/*
 * Builds the four answer choices for a round from a JSON array of sound indices. It parses and
 * logs the array, then picks one slot from 0 to 3 at random. That slot gets the unchanged right
 * answer and the other three get altered copies from VariantAnswer.
 */
package com.melvetia.sound.memory.content;

import com.melvetia.sound.memory.LogUtils;
import com.melvetia.sound.memory.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class RoundInfo {

  public int[] arraySounds = null;
  public List<VariantAnswer> answers = new ArrayList<VariantAnswer>();

  public RoundInfo(String field, int numberRound) {
    try {
      JSONArray jsonArray = new JSONArray(field);
      
      arraySounds = new int[jsonArray.length()];
      
      for (int i = 0; i < jsonArray.length(); i++) {
        arraySounds[i] = jsonArray.getInt(i);
      }
    } catch (JSONException e) {
      LogUtils.logE(e);
    }
    
    LogUtils.logD("Main arraySounds = " + Utils.arraysToString(arraySounds));
    
    /* rand position of answer */
    final int max = 4;
    final int min = 0;
    // nextInt(4) + 0 gives 0 to 3, so exactly one of the four answers is built with rightAnswer
    // true.
    int pos = new Random().nextInt(max - min) + min;
    
    /* create answers */
    for(int i = min; i < max; i++) {
      answers.add(new VariantAnswer(arraySounds, numberRound, pos == i));
    }
  }
}
