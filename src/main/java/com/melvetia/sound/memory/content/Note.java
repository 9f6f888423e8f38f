/*
 * Fades an ImageView from fully opaque to transparent over TIME_SHOWING milliseconds. start()
 * records the start time and creates the Handler. makeAlpha then sets the alpha from the elapsed
 * time and posts itself again every 40 ms. When the window ends it sets alpha to 0 and stops
 * posting.
 */
package com.melvetia.sound.memory.content;

import android.os.Handler;
import android.widget.ImageView;

public class Note {
    public static final long TIME_SHOWING = 1000;
    
    public ImageView imageView;
    public int percentAlpha;
    
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int marginBottom;
    
    public long startTime;
    private Handler handler;

    public Note(ImageView imageView) {
        super();
        this.imageView = imageView;
    }
    
    public boolean isShowing() {
        return (System.currentTimeMillis() < startTime + TIME_SHOWING);
    }
    
    public void start() {
        startTime = System.currentTimeMillis();
        handler = new Handler();
        makeAlpha();
    }
    
    public void makeAlpha(){
        // Before start() has run, startTime is 0, so isShowing is false and this call only hides
        // the image.
        if(!isShowing()) {
            imageView.setAlpha(0);
            return;
        }
        
        double deltaTime = System.currentTimeMillis() - startTime;
        // At 500 ms elapsed the result is 255 - (int)(0.5 * 255) = 255 - 127 = 128. deltaTime is a
        // double, so the division keeps its fraction.
        int alpha = 255 - (int)((deltaTime / TIME_SHOWING) * 255);
        imageView.setAlpha(alpha);
        
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                makeAlpha();
            }
        }, 40);
    }
}
