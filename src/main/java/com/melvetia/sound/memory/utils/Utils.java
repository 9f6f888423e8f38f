/*
 * Static helpers for the game's screens. The success figures read every row of the rounds table
 * through DataSource and count the RoundObjects marked completed. Share sends the app's share text
 * to a chooser. The three result dialogs all go through showDialog, which fills the one
 * dialog_done layout with a message and makes visible only the buttons the caller lists. A click
 * on any of those buttons closes the dialog and passes the view to the caller's listener, which
 * tells the buttons apart by id.
 */
package com.melvetia.sound.memory.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melvetia.sound.memory.R;
import com.melvetia.sound.memory.content.DataObject;
import com.melvetia.sound.memory.content.RoundObject;
import com.melvetia.sound.memory.database.DataSource;
import com.melvetia.sound.memory.database.SQLiteHelper;

import java.util.Arrays;
import java.util.List;

public class Utils {

    public static String arraysToString(int[] array) {
        return Arrays.toString(array);
    }

    /**
     * Share of all rounds that are done, in percent: 45 of 100 gives 45.0, an empty table 0.
     */
    public static double getGeneralPercent(Context context) {
        return getPercent(getAllRounds(context));
    }

    public static String getInfoAboutSuccess(Context context) {
        // The table is read once, and the same list feeds the done count, the total and the
        // percent, so the three figures in the string always agree.
        List<DataObject> rounds = getAllRounds(context);
        return context.getString(R.string.info_success, countDone(rounds), rounds.size(), getPercent(rounds));
    }

    private static double getPercent(List<DataObject> rounds) {
        // An empty list returns 0 rather than dividing by zero, and 100.0 makes the division
        // floating point, so 1 done of 3 gives 33.33… and not 33.
        return rounds.isEmpty() ? 0 : 100.0 * countDone(rounds) / rounds.size();
    }

    private static List<DataObject> getAllRounds(Context context) {
        // Null selection and null order fetch every row of the rounds table, in whatever order the
        // data source returns them.
        return DataSource.getInstance(context).getAllRecords(SQLiteHelper.TABLE_ROUNDS, null, null);
    }

    private static int countDone(List<DataObject> rounds) {
        int done = 0;
        for (DataObject round : rounds) {
            // Each record is cast to RoundObject, so a record of any other type in this list
            // throws ClassCastException.
            if (((RoundObject) round).isCompleted()) {
                done++;
            }
        }
        return done;
    }

    public static void share(Activity activity) {
        // A plain-text ACTION_SEND intent is wrapped in a chooser titled with R.string.share, so
        // the user picks which app receives the text.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public static void showDoneRoundDialog(Activity activity, View.OnClickListener listener, boolean rightAnswer) {
        // After a round only Next is shown.
        showDialog(activity, listener, getAnswerText(activity, rightAnswer), R.id.next);
    }

    public static void showDoneLevelDialog(Activity activity, View.OnClickListener listener, int levelNum,
            boolean rightAnswer) {
        // level_done is filled with the right or wrong text and then the level number, and the
        // dialog shows Next and Share.
        showDialog(activity, listener, activity.getString(R.string.level_done, getAnswerText(activity, rightAnswer),
                levelNum), R.id.next, R.id.share_with_friends);
    }

    public static void showDoneDialog(Activity activity, View.OnClickListener listener, boolean rightAnswer) {
        // The dialog for the end of the game offers To menu and Share, with no Next button.
        showDialog(activity, listener, activity.getString(R.string.game_done, getAnswerText(activity, rightAnswer)),
                R.id.to_menu, R.id.share_with_friends);
    }

    private static String getAnswerText(Context context, boolean rightAnswer) {
        return context.getString(rightAnswer ? R.string.answer_right : R.string.answer_wrong);
    }

    /**
     * Shows dialog_done with the given buttons. A click dismisses the dialog and hands the clicked
     * view to the listener.
     */
    private static void showDialog(Activity activity, final View.OnClickListener listener, String text,
            int... buttonIds) {
        final Dialog dialog = new Dialog(activity);
        // The title feature has to be requested before setContentView; Android throws if a window
        // feature is requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_done);
        ((TextView) dialog.findViewById(R.id.dialog_text)).setText(text);
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener can open a
                // fragment or another dialog while this one is already closing.
                dialog.dismiss();
                listener.onClick(v);
            }
        };
        // Only the listed ids are made visible and given the listener; other buttons keep the
        // visibility dialog_done gives them. Each id has to exist in that layout, or findViewById
        // returns null and the next call throws.
        for (int id : buttonIds) {
            View button = dialog.findViewById(id);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(onClick);
        }
        dialog.show();
    }
}
