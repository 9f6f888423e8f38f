/*
 * Keeps one shared instance, built when the class loads, that holds the current BaseActivity;
 * MainAppActivity stores itself there in onCreate, and the getter returns null until something is
 * stored.
 */
package com.melvetia.sound.memory;

/**
 * Класс для хранения переменных
 */
public class DataStorage {

    private static DataStorage dataStorage = new DataStorage();

    //текущий активити
    private BaseActivity currentActivity;

    private DataStorage() {
    }

    public static synchronized DataStorage getInstance() {
        return dataStorage;
    }

    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(BaseActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

}
